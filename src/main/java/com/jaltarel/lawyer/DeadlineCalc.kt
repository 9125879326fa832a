package com.jaltarel.lawyer

import java.time.DayOfWeek
import java.time.LocalDate
import java.time.MonthDay

/**
 * Deadline calculation:
 *   1. The last day is start + duration + distance days.
 *   2. If that day lands on an off day (Friday, Saturday or a fixed holiday),
 *      it extends to the next working day.
 * Distance: +1 day per full 50 km, +1 more if the remainder exceeds 30 km, at most 4 days.
 */
object DeadlineCalc {

    data class Result(
        val lastDay: LocalDate,
        val baseDays: Int,          // the requested `durationDays`
        val distanceDays: Int,      // distance contribution
        val holidayExtension: Int,  // days added because the deadline landed on an off day
    )

    val FIXED_HOLIDAYS: Set<MonthDay> = setOf(
        MonthDay.of(1, 1),
        MonthDay.of(1, 7),
        MonthDay.of(1, 25),
        MonthDay.of(4, 25),
        MonthDay.of(5, 1),
        MonthDay.of(6, 30),
        MonthDay.of(7, 23),
        MonthDay.of(10, 6),
    )

    fun isOffDay(d: LocalDate): Boolean =
        d.dayOfWeek == DayOfWeek.FRIDAY || d.dayOfWeek == DayOfWeek.SATURDAY || MonthDay.from(d) in FIXED_HOLIDAYS

    fun distanceDays(distanceKm: Int): Int {
        if (distanceKm <= 0) return 0
        // Example: 130 km gives 2 (a 30 km remainder is not over 30); 140 km gives 3.
        val add = (distanceKm / 50) + if (distanceKm % 50 > 30) 1 else 0
        return add.coerceAtMost(4)
    }

    fun lastDay(start: LocalDate, durationDays: Int, distanceKm: Int = 0): Result {
        val d = distanceDays(distanceKm)
        // Distance days are added before the off-day check, so any extension applies to the final
        // day.
        var end = start.plusDays((durationDays + d).toLong())
        var ext = 0
        // Each new day is checked again, so a Friday followed by Saturday extends by 2.
        while (isOffDay(end)) { end = end.plusDays(1); ext++ }
        return Result(end, durationDays, d, ext)
    }

    /**
     * Example: 1000 at 10% for 73 days gives 20.
     */
    fun simpleInterest(principal: Double, annualRatePercent: Double, days: Int): Double =
        principal * (annualRatePercent / 100.0) * (days / 365.0)
}
