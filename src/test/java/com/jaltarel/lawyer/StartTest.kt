/*
 * Checks navigation from the home screen: five selectable tab items, and the shortcuts to the
 * calculators, the consultation form, the More screen and the account tab. A second test covers
 * the update check on the More screen.
 */
package com.jaltarel.lawyer

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.performClick
import org.junit.Test

class StartTest : AppTest() {
    @Test
    fun homeOpensTheTabsAndTheSecondaryScreens() {
        launch()
        node("المستشار القانوني").assertIsDisplayed()
        app.onAllNodes(isSelectable()).assertCountEquals(5)
        click("افتح الحاسبات")
        node("احسب آخر يوم").assertIsDisplayed()
        tab("الرئيسية")
        click("اطلب استشارة من محامٍ")
        node("أرسل الطلب").assertExists()
        node("← عودة").performClick()
        click("المزيد")
        node("الإصدار 1.1.0").assertIsDisplayed()
        node("← عودة").performClick()
        click("حسابي والاشتراك")
        // The account shortcut switches tabs, so the selectable tab labelled حسابي becomes
        // selected.
        app.onNode(hasText("حسابي") and isSelectable()).assertIsSelected()
    }

    @Test
    fun moreScreenCheckUpdateButtonCallsLawyerAppBack() {
        launch()
        click("المزيد")
        // The default stub from launch reports the app's own versionCode as the latest, so the
        // More screen says the app is up to date.
        waitFor("أنت على أحدث إصدار (1.1.0).")
        click("التحقق من وجود تحديث")
        node("أنت على أحدث إصدار (1.1.0).").assertDoesNotExist()
    }
}
