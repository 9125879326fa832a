package com.jaltarel.lawyer

import android.speech.tts.TextToSpeech
import java.util.Locale

/** Reads [text] aloud in Arabic, replacing what is being spoken; without an engine it does nothing. */
fun speakArabic(tts: TextToSpeech?, text: String) {
    if (tts == null) return
    tts.language = Locale("ar")
    tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "answer")
}
