/*
 * Renders one chat message as a Compose column holding its text, a numbered list of sources when
 * present, and play and stop buttons for non-user messages. The caller owns two shared states:
 * speakingId holds the index of the message being spoken, with -1 meaning none, and tts holds an
 * engine that may be null.
 */
package com.jaltarel.lawyer

import android.speech.tts.TextToSpeech
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
fun AskMessageContent(msg: ChatMsg, idx: Int, speakingId: MutableState<Int>, tts: MutableState<TextToSpeech?>) {
    Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        if (!msg.fromUser) Text("المحامي سامي", color = GoldDark, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.bodyMedium)
        // User messages are drawn in white and replies in InkText.
        Text(msg.text, color = if (msg.fromUser) Color.White else InkText, style = MaterialTheme.typography.bodyLarge)
        if (msg.citations.isNotEmpty()) {
            Text("المصادر", color = Navy, fontWeight = FontWeight.Bold)
            // Numbering starts at 1, so the citation at index 1 shows as [2].
            msg.citations.forEachIndexed { i, c -> Text("[${i + 1}] ${c.display()}", color = Muted, style = MaterialTheme.typography.bodyMedium) }
        }
        // Playback controls only for replies after the first message
        if (!msg.fromUser && idx > 0) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Play stores this index before speaking, which switches this button's label for
                // this message only.
                Button(
                    onClick = { speakingId.value = idx; speakArabic(tts.value, msg.text) },
                    colors = ButtonDefaults.buttonColors(containerColor = Gold, contentColor = Navy)
                ) { Text(if (speakingId.value == idx) "جارٍ التشغيل…" else "استمع") }
                // When tts is null, stop skips the engine and still resets speakingId to -1.
                Button(
                    onClick = { tts.value?.stop(); speakingId.value = -1 },
                    colors = ButtonDefaults.buttonColors(containerColor = Navy, contentColor = Color.White)
                ) { Text("إيقاف") }
            }
        }
    }
}
