package com.jaltarel.lawyer

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import kotlinx.coroutines.launch

/** Sends a consultation request to the platform's lawyers. */
@Composable
fun ConsultationScreen() {
    val scope = rememberCoroutineScope()
    val name = remember { mutableStateOf("") }
    val contact = remember { mutableStateOf("") }
    val topic = remember { mutableStateOf("") }
    val message = remember { mutableStateOf("") }
    val status = remember { mutableStateOf<String?>(null) }
    var sending by remember { mutableStateOf(false) }

    ScreenColumn {
        Text("طلب استشارة", color = Navy, style = MaterialTheme.typography.headlineMedium)
        OutlinedTextField(name.value, { name.value = it }, label = nameFieldLabel, modifier = Modifier.fillMaxWidth(), singleLine = true)
        OutlinedTextField(contact.value, { contact.value = it }, label = contactFieldLabel, modifier = Modifier.fillMaxWidth(), singleLine = true)
        OutlinedTextField(topic.value, { topic.value = it }, label = subjectFieldLabel, modifier = Modifier.fillMaxWidth(), singleLine = true)
        OutlinedTextField(message.value, { message.value = it }, label = detailsFieldLabel, modifier = Modifier.fillMaxWidth(), minLines = 4)
        Button(
            onClick = {
                sending = true
                scope.launch { consultationRequest(name, contact, topic, message, status); sending = false }
            },
            enabled = !sending,
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(containerColor = Gold, contentColor = Navy),
            content = sendRequestButtonLabel
        )
        status.value?.let { InfoCard("حالة الطلب", it) }
    }
}
