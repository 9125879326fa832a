package com.jaltarel.lawyer

import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
import org.junit.Rule
import org.junit.runner.RunWith
import stub.LawyerApiStub

/** Starts MainActivity under Robolectric against a fresh API stand-in that the test chooses. */
@RunWith(AndroidJUnit4::class)
abstract class AppTest {
    @get:Rule val app = createEmptyComposeRule()
    lateinit var stub: LawyerApiStub
    lateinit var scenario: ActivityScenario<MainActivity>

    /** By default the stand-in offers no update, so no dialog covers the screens. */
    fun launch(stub: LawyerApiStub = LawyerApiStub(latestVersionCode = BuildConfig.VERSION_CODE)) {
        this.stub = stub
        System.setProperty("lawyer.api.base", stub.start())
        scenario = ActivityScenario.launch(MainActivity::class.java)
    }

    @After fun stop() {
        if (::scenario.isInitialized) scenario.close()
        if (::stub.isInitialized) stub.stop()
    }

    /** Waits for a node with [text]: the stand-in's answer comes on another thread. */
    fun waitFor(text: String, substring: Boolean = false) =
        app.waitUntil(10_000) { app.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

    fun node(text: String, substring: Boolean = false): SemanticsNodeInteraction = app.onNodeWithText(text, substring)
    fun tab(label: String) = app.onNode(hasText(label) and isSelectable()).performClick()
    fun click(text: String) = node(text).performScrollTo().performClick()
    fun type(label: String, value: String, index: Int = 0) = app.onAllNodesWithText(label)[index].performTextInput(value)
}
