/*
 * Checks the consultation form against the default stub, which answers 400 while any of name,
 * contact, topic or message is blank. The first send, without details, fails and keeps the fields;
 * the second succeeds and clears them.
 */
package com.jaltarel.lawyer

import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.onAllNodesWithText
import org.junit.Assert.assertEquals
import org.junit.Test

class ConsultationTest : AppTest() {
    @Test
    fun failureKeepsTheFieldsAndSuccessClearsThem() {
        launch()
        click("اطلب استشارة من محامٍ")
        type("الاسم", "منى")
        type("وسيلة التواصل (هاتف أو بريد)", "0100000000")
        type("موضوع القضية/الاستفسار", "إيجار")
        click("أرسل الطلب")
        waitFor("تعذر الإرسال — حاول مجددًا.")
        node("الاسم").assertTextContains("منى")
        type("التفاصيل", "المؤجر يرفض تسليم الشقة.")
        click("أرسل الطلب")
        waitFor("تم استلام طلبك بنجاح.")
        app.onAllNodesWithText("منى").assertCountEquals(0)
        // The stub keeps each request body as sent, so its single entry holds the details typed
        // after the failure.
        assertEquals("المؤجر يرفض تسليم الشقة.", stub.submissions.single().getString("message"))
    }
}
