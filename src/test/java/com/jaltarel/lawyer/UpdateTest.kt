/*
 * Checks the update dialog against stubs that offer version 1.2.0. An optional update can be put
 * off but a mandatory one cannot. "Update now" downloads the stub's file and starts an installer
 * view. A wrong SHA-256 shows the failure text and leaves no .apk in the cache.
 */
package com.jaltarel.lawyer

import android.content.Intent
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import stub.LawyerApiStub

class UpdateTest : AppTest() {
    /**
     * Reads, without consuming it, the next activity start that Robolectric recorded; null when
     * none was started.
     */
    private fun startedActivity(): Intent? {
        var intent: Intent? = null
        scenario.onActivity { intent = shadowOf(it).peekNextStartedActivity() }
        return intent
    }

    @Test
    fun optionalUpdateCanBePutOffButAMandatoryOneCannot() {
        launch(LawyerApiStub())
        waitFor("تحديث متاح — 1.2.0")
        node("لاحقاً").performClick()
        node("تحديث متاح — 1.2.0").assertDoesNotExist()
        // Closes the first activity and stub before a second launch with a mandatory update.
        stop()
        launch(LawyerApiStub(mandatoryUpdate = true))
        waitFor("تحديث متاح — 1.2.0")
        node("لاحقاً").assertDoesNotExist()
    }

    @Test
    fun updateNowDownloadsAndOpensTheInstaller() {
        launch(LawyerApiStub())
        waitFor("تحديث متاح — 1.2.0")
        node("تحديث الآن").performClick()
        // The download finishes on another thread, so this waits up to 10 seconds for the start.
        app.waitUntil(10_000) { startedActivity() != null }
        val intent = startedActivity()!!
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("application/vnd.android.package-archive", intent.type)
        // The APK is handed over through the app's fileprovider authority, with read permission
        // granted to the installer.
        assertEquals("com.jaltarel.lawyer.fileprovider", intent.data!!.authority)
        assertTrue(intent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }

    @Test
    fun aWrongSha256GivesTheFailureTextAndKeepsNoFile() {
        launch(LawyerApiStub(wrongSha256 = true))
        waitFor("تحديث متاح — 1.2.0")
        node("تحديث الآن").performClick()
        waitFor("تعذر التنزيل أو التحقق من البصمة — حاول مجددًا.")
        assertNull(startedActivity())
        // The stub hashes reversed bytes here, so verification fails and no .apk may remain in the
        // cache.
        scenario.onActivity { assertEquals(0, it.cacheDir.listFiles()!!.count { f -> f.name.endsWith(".apk") }) }
    }
}
