package com.jaltarel.lawyer

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import kotlinx.coroutines.launch

/** Searches the legal library and lists each passage with its snippet. */
@Composable
fun LibraryScreen() {
    val scope = rememberCoroutineScope()
    val q = remember { mutableStateOf("") }
    val type = remember { mutableStateOf("all") }
    val loading = remember { mutableStateOf(false) }
    val notice = remember { mutableStateOf("") }
    val results = remember { mutableStateOf(listOf<LibraryItem>()) }

    ScreenColumn {
        Text("المكتبة القانونية", color = Navy, style = MaterialTheme.typography.headlineMedium)
        OutlinedTextField(q.value, { q.value = it }, label = searchFieldLabel, modifier = Modifier.fillMaxWidth(), singleLine = true)
        Button(
            onClick = {
                loading.value = true; notice.value = ""
                scope.launch { librarySearch(q, type, loading, notice, results) }
            },
            enabled = !loading.value && q.value.isNotBlank(),
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(containerColor = Gold, contentColor = Navy),
            content = searchButtonLabel
        )
        if (loading.value) Text("جارٍ البحث…", color = Muted)
        if (notice.value.isNotBlank()) InfoCard("تنبيه", notice.value)
        results.value.forEach { InfoCard(it.displayLabel(), it.snippet) }
    }
}
