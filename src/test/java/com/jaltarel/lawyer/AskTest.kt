package com.jaltarel.lawyer

import android.speech.tts.TextToSpeech
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import java.net.InetAddress
import java.net.ServerSocket
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowTextToSpeech
import stub.LawyerApiStub

class AskTest : AppTest() {
    private fun ask(question: String) {
        type("سؤالك للمحامي سامي", question)
        node("اسأل").performClick()
    }

    @Test
    fun answerComesWithNumberedCitationsAndUsage() {
        launch()
        tab("اسأل المحامي الذكي")
        ask("ما ميعاد الاستئناف؟")
        waitFor("[1] قانون المرافعات — المادة 227")
        node("وفق نصوص المكتبة القانونية", substring = true).assertExists()
        app.onNode(hasScrollToIndexAction()).performScrollToIndex(1)
        node("ما ميعاد الاستئناف؟").assertExists()
        node("زائر: 1 من 10 سؤالًا — المتبقي 9").assertExists()
    }

    @Test
    fun pastTheLimitTheUpgradeButtonOpensTheAccountTab() {
        launch(LawyerApiStub(guestLimit = 1, latestVersionCode = BuildConfig.VERSION_CODE))
        tab("اسأل المحامي الذكي")
        ask("ما ميعاد النقض؟")
        waitFor("زائر: 1 من 1 سؤالًا — المتبقي 0")
        ask("ما ميعاد الاستئناف؟")
        waitFor("استنفدت أسئلة هذا الشهر (1)", substring = true)
        node("رقِّ باقتك أو سجّل حسابًا للمتابعة").performClick()
        app.onNode(hasText("حسابي") and isSelectable()).assertIsSelected()
        node("تسجيل الدخول").assertExists()
    }

    @Test
    fun stopEndsTheWaitAndDropsTheReply() {
        val silent = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
        launch()
        System.setProperty("lawyer.api.base", "http://127.0.0.1:${silent.localPort}/api/")
        tab("اسأل المحامي الذكي")
        ask("ما ميعاد الاستئناف؟")
        node("إيقاف").performClick()
        node("اسأل").assertExists()
        silent.close() // the request in its backlog now fails, which would add a reply unless it was cancelled
        Thread.sleep(500)
        node("تعذر الاتصال مؤقتًا — حاول مرة أخرى.").assertDoesNotExist()
    }

    @Test
    fun listenSpeaksTheAnswerInArabicUntilStopped() {
        launch()
        tab("اسأل المحامي الذكي")
        app.waitForIdle()
        val engine = Shadow.extract<ShadowTextToSpeech>(ShadowTextToSpeech.getLastTextToSpeechInstance())
        scenario.onActivity { engine.onInitListener.onInit(TextToSpeech.SUCCESS) }
        ask("ما ميعاد الاستئناف؟")
        waitFor("[1] قانون المرافعات — المادة 227")
        click("استمع")
        node("جارٍ التشغيل…").assertExists()
        assertTrue(engine.lastSpokenText.startsWith("وفق نصوص المكتبة القانونية"))
        assertEquals(Locale("ar"), engine.currentLanguage)
        click("إيقاف")
        assertTrue(engine.isStopped)
        node("استمع").assertExists()
        tab("الرئيسية")
        app.waitForIdle()
        assertTrue(engine.isShutdown)
    }
}
