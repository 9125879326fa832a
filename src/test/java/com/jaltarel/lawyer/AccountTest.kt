package com.jaltarel.lawyer

import androidx.compose.ui.test.performTextReplacement
import kotlinx.coroutines.runBlocking
import org.junit.Test

class AccountTest : AppTest() {
    private fun openRegisterForm() {
        tab("حسابي")
        click("ليس لديك حساب؟ أنشئ حسابًا مجانيًا")
    }

    private fun logIn() {
        runBlocking { Api.register("سارة", "sara@example.com", "secret-123") }
        tab("حسابي")
        type("البريد الإلكتروني", "sara@example.com")
        type("كلمة المرور", "secret-123")
        click("دخول")
        waitFor("حد الأسئلة الشهري")
    }

    @Test
    fun registerSavesTheSessionAndShowsTheAccount() {
        launch()
        openRegisterForm()
        type("الاسم", "سارة")
        type("البريد الإلكتروني", "sara@example.com")
        type("كلمة المرور", "secret-123")
        click("إنشاء الحساب")
        waitFor("حد الأسئلة الشهري")
        node("سارة").assertExists()
        node("sara@example.com").assertExists()
        scenario.onActivity { check(Session.isLoggedIn(it)) }
    }

    @Test
    fun registerErrorsAreShownInArabic() {
        launch()
        runBlocking { Api.register("سارة", "sara@example.com", "secret-123") }
        openRegisterForm()
        type("الاسم", "سارة")
        type("البريد الإلكتروني", "sara@example.com")
        type("كلمة المرور", "short")
        click("إنشاء الحساب")
        node("تحقق من الاسم والبريد وكلمة سر (8 أحرف فأكثر).").assertExists()
        node("كلمة المرور").performTextReplacement("secret-123")
        click("إنشاء الحساب")
        waitFor("هذا البريد مسجَّل بالفعل — سجّل الدخول بدلًا من ذلك.")
    }

    @Test
    fun loginSurvivesARestartAndLogoutOrA401EndsIt() {
        launch()
        runBlocking { Api.register("سارة", "sara@example.com", "secret-123") }
        tab("حسابي")
        type("البريد الإلكتروني", "sara@example.com")
        type("كلمة المرور", "wrong-password")
        click("دخول")
        waitFor("البريد الإلكتروني أو كلمة المرور غير صحيحة.")
        node("كلمة المرور").performTextReplacement("secret-123")
        click("دخول")
        waitFor("حد الأسئلة الشهري")
        scenario.recreate()
        tab("حسابي")
        waitFor("حد الأسئلة الشهري")
        click("تسجيل الخروج")
        node("دخول").assertExists()
        logIn()
        scenario.onActivity { Session.save(it, "revoked-token", null) }
        tab("الرئيسية")
        tab("حسابي")
        waitFor("دخول")
        scenario.onActivity { check(!Session.isLoggedIn(it)) }
    }

    @Test
    fun detailsShowUsagePlansSubscriptionAndPayment() {
        launch()
        logIn()
        node("المجانية: 0 من 20 سؤالًا — المتبقي 20").assertExists()
        node("استخدمت 0 من 20 سؤالًا هذا الشهر.").assertExists()
        node("اشتراكي: المجانية").assertExists()
        node("الحالة: مفعَّل").assertExists()
        node("مجاني").assertExists()
        node("199 جنيه / شهر").assertExists()
        waitFor("الدفع الإلكتروني غير مهيأ", substring = true)
        node("غير مهيأة بعد", substring = true).assertExists()
    }

    @Test
    fun subscribingLeavesThePlanPending() {
        launch()
        logIn()
        click("اشترك في الاحترافية")
        waitFor("الحالة: قيد التأكيد")
        node("تم إرسال طلب الاشتراك وسيُراجع قريبًا.").assertExists()
        node("المجانية: 0 من 20 سؤالًا — المتبقي 20").assertExists()
    }
}
