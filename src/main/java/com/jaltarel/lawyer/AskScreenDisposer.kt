package com.jaltarel.lawyer

import android.speech.tts.TextToSpeech
import androidx.compose.runtime.DisposableEffectResult
import kotlin.jvm.internal.Ref

/**
 * Stops and releases the text-to-speech engine when AskScreen leaves the composition.
 */
class AskScreenDisposer(
    private val engine: Ref.ObjectRef<TextToSpeech?>
) : DisposableEffectResult {
    override fun dispose() {
        // The engine is a lateinit value; disposing before it is set is an error.
        val speech = engine.element ?: throw UninitializedPropertyAccessException("lateinit property engine has not been initialized")
        // Stop halts any utterance in progress before shutdown releases the engine, which is
        // unusable afterwards.
        speech.stop()
        speech.shutdown()
    }
}
