/*
 * Renders one chat message as a card in a full-width row and hands the message, its index and the
 * shared speaking and text-to-speech state to AskMessageContent for the body. User messages sit at
 * Arrangement.Start and replies at Arrangement.End.
 */
package com.jaltarel.lawyer

import android.speech.tts.TextToSpeech
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
internal fun AskMessageItem(
    index: Int, msg: ChatMsg, speakingId: MutableState<Int>, tts: MutableState<TextToSpeech?>
) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = if (msg.fromUser) Arrangement.Start else Arrangement.End, verticalAlignment = Alignment.Top) {
        // The card takes 92% of the row, so the arrangement leaves a visible gap on one side; user
        // cards use Navy and replies white.
        Card(Modifier.fillMaxWidth(0.92f), shape = RoundedCornerShape(14.dp), colors = CardDefaults.cardColors(containerColor = if (msg.fromUser) Navy else Color.White)) {
            AskMessageContent(msg, index, speakingId, tts)
        }
    }
}
