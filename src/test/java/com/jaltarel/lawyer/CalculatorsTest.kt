/*
 * Drives the calculators tab through the UI: each test first enters input the screen rejects and
 * checks the error text, then corrects one field and checks the computed result.
 */
package com.jaltarel.lawyer

import androidx.compose.ui.test.performTextReplacement
import org.junit.Test

class CalculatorsTest : AppTest() {
    @Test
    fun deadlineAddsDistanceAndExtendsPastOffDays() {
        launch()
        tab("الحاسبات")
        type("تاريخ الحكم/الإعلان (yyyy-MM-dd)", "2025/03/01")
        type("المدة (أيام)", "31")
        type("المسافة بالكيلومتر (اختياري)", "140")
        click("احسب آخر يوم")
        node("اكتب التاريخ بصيغة yyyy-MM-dd", substring = true).assertExists()
        node("تاريخ الحكم/الإعلان (yyyy-MM-dd)").performTextReplacement("2025-03-01")
        click("احسب آخر يوم")
        // March 1 plus 31 days is April 1. 140 km adds 3 distance days, giving April 4, a Friday.
        // Friday and Saturday then push the deadline two days on to Sunday, April 6.
        node("آخر يوم: 2025-04-06\nالمدة 31 يومًا + ميعاد مسافة 3 + امتداد للعطلة 2").assertExists()
    }

    @Test
    fun simpleInterestOrAMessageForBadNumbers() {
        launch()
        tab("الحاسبات")
        type("المبلغ (جنيه)", "1000")
        type("النسبة السنوية %", "عشرة")
        // Index 1, because the deadline calculator above has a field with the same label.
        type("المدة (أيام)", "73", index = 1)
        click("احسب الفائدة")
        node("اكتب المبلغ والنسبة والمدة أرقامًا.").assertExists()
        node("النسبة السنوية %").performTextReplacement("10")
        click("احسب الفائدة")
        // 1000 × 10% × 73/365 = 20.
        node("الفائدة: 20.00 جنيه").assertExists()
    }
}
