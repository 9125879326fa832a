package com.jaltarel.lawyer

import android.speech.tts.TextToSpeech
import androidx.compose.runtime.DisposableEffectResult

/**
 * Stops and releases the text-to-speech engine when AskScreen leaves the composition.
 */
class AskScreenDisposer(
    private val engine: TextToSpeech
) : DisposableEffectResult {
    override fun dispose() {
        // Stop halts any utterance in progress before shutdown releases the engine, which is
        // unusable afterwards.
        engine.stop()
        engine.shutdown()
    }
}
