/*
 * Checks the library search screen: the button stays disabled with an empty query, matching
 * passages are listed, a query the stub finds nothing for gives the no-results notice, and a
 * stopped stub gives the connection notice.
 */
package com.jaltarel.lawyer

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.performTextReplacement
import org.junit.Test

class LibraryTest : AppTest() {
    @Test
    fun searchListsMatchingPassages() {
        launch()
        tab("المكتبة")
        node("ابحث").assertIsNotEnabled()
        type("ابحث بالكلمة أو العبارة", "ميعاد الاستئناف")
        click("ابحث")
        waitFor("قانون المرافعات — المادة 227")
        node("ميعاد الاستئناف أربعون يومًا", substring = true).assertExists()
    }

    @Test
    fun noResultsAndNoConnectionGiveNotices() {
        launch()
        tab("المكتبة")
        type("ابحث بالكلمة أو العبارة", "طائرة")
        click("ابحث")
        waitFor("لا نتائج مطابقة في المكتبة.")
        // With the stub's server stopped, the next search cannot connect.
        stub.stop()
        node("ابحث بالكلمة أو العبارة").performTextReplacement("ميعاد")
        click("ابحث")
        waitFor("تعذر الاتصال بالمكتبة مؤقتًا.")
    }
}
