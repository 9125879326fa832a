package com.jaltarel.lawyer

import android.speech.tts.TextToSpeech
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** The chat with the smart lawyer; onUpgrade opens the account tab once the month's questions are used up. */
@Composable
fun AskScreen(onUpgrade: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val messages = remember {
        mutableStateOf(listOf(ChatMsg(false, "مرحبًا، أنا المحامي سامي. اكتب سؤالك القانوني وسأجيبك من نصوص المكتبة القانونية مع ذكر مصادرها.")))
    }
    val question = remember { mutableStateOf("") }
    val loading = remember { mutableStateOf(false) }
    val quotaBlocked = remember { mutableStateOf(false) }
    val usage = remember { mutableStateOf<UsageInfo?>(null) }
    val speakingId = remember { mutableStateOf(-1) }
    val tts = remember { mutableStateOf<TextToSpeech?>(null) }
    var request by remember { mutableStateOf<Job?>(null) }
    val listState = rememberLazyListState()

    DisposableEffect(Unit) {
        lateinit var engine: TextToSpeech
        engine = TextToSpeech(context) { status -> if (status == TextToSpeech.SUCCESS) tts.value = engine }
        AskScreenDisposer(engine)
    }
    LaunchedEffect(messages.value.size) { listState.scrollToItem(messages.value.size - 1) }

    Column(Modifier.fillMaxSize().padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        usage.value?.let { Text(it.label(), color = Muted, style = MaterialTheme.typography.bodyMedium) }
        LazyColumn(Modifier.weight(1f), state = listState, verticalArrangement = Arrangement.spacedBy(8.dp)) {
            items(messages.value.size, contentType = ItemContentTypeFunction(NullItemType, messages.value)) { i ->
                AskMessageItem(i, messages.value[i], speakingId, tts)
            }
        }
        if (quotaBlocked.value) {
            Button(
                onClick = onUpgrade,
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(containerColor = Emerald, contentColor = Color.White),
                content = upgradeButtonLabel
            )
        }
        OutlinedTextField(question.value, { question.value = it }, label = questionFieldLabel, modifier = Modifier.fillMaxWidth())
        if (loading.value) {
            Button(
                onClick = { request?.cancel(); loading.value = false },
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(containerColor = Navy, contentColor = Color.White),
                content = stopButtonLabel
            )
        } else {
            Button(
                onClick = {
                    val q = question.value.trim()
                    messages.value = messages.value + ChatMsg(true, q)
                    question.value = ""; loading.value = true
                    request = scope.launch { askRequest(q, loading, quotaBlocked, usage, messages) }
                },
                enabled = question.value.isNotBlank(),
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(containerColor = Gold, contentColor = Navy),
                content = askButtonLabel
            )
        }
    }
}
