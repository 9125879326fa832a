package com.jaltarel.lawyer

import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Test

class DeadlineCalcTest {
    @Test
    fun distanceDaysCountFullFiftiesAndARemainderOverThirtyUpToFour() {
        assertEquals(listOf(0, 0, 1, 2, 3, 4), listOf(-5, 30, 50, 130, 140, 1000).map(DeadlineCalc::distanceDays))
    }

    @Test
    fun lastDayExtendsPastFridaySaturdayAndFixedHolidays() {
        // 2025-04-03 is a Thursday: a working day, no extension.
        assertEquals(DeadlineCalc.Result(LocalDate.of(2025, 4, 3), 30, 3, 0), DeadlineCalc.lastDay(LocalDate.of(2025, 3, 1), 30, 140))
        // Friday, then Saturday: two days on to Sunday.
        assertEquals(DeadlineCalc.Result(LocalDate.of(2025, 4, 6), 34, 0, 2), DeadlineCalc.lastDay(LocalDate.of(2025, 3, 1), 34))
        // 2024-12-31 + 1 = New Year's Day (Wednesday), a fixed holiday.
        assertEquals(DeadlineCalc.Result(LocalDate.of(2025, 1, 2), 1, 0, 1), DeadlineCalc.lastDay(LocalDate.of(2024, 12, 31), 1))
        // 2026-04-24 (Friday), 25 (Saturday, also a holiday), then Sunday.
        assertEquals(LocalDate.of(2026, 4, 26), DeadlineCalc.lastDay(LocalDate.of(2026, 4, 23), 1).lastDay)
    }

    @Test
    fun simpleInterestIsProRataOverAYear() {
        assertEquals(20.0, DeadlineCalc.simpleInterest(1000.0, 10.0, 73), 1e-9)
    }
}
