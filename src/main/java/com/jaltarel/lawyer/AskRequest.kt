/*
 * Sends the question through Api.ask and appends exactly one reply ChatMsg, chosen by the response
 * code. Codes 429 and 200 also refresh usage whenever parseUsage returns a value.
 */
package com.jaltarel.lawyer

import androidx.compose.runtime.MutableState

internal suspend fun askRequest(question: String, loading: MutableState<Boolean>, quotaBlocked: MutableState<Boolean>, usage: MutableState<UsageInfo?>, messages: MutableState<List<ChatMsg>>) {
    val result = Api.ask(question)
    // Cleared before the code is checked, so every response code ends the loading state.
    loading.value = false
    when (result.code) {
        // Quota exhausted: sets quotaBlocked and prefers the server's message over the fixed text.
        429 -> {
            quotaBlocked.value = true
            parseUsage(result.json)?.let { usage.value = it }
            messages.value = messages.value + ChatMsg(false, result.message ?: "نفد حد الأسئلة لهذا الشهر.")
        }
        503 -> messages.value = messages.value + ChatMsg(false, "المكتبة القانونية غير متاحة مؤقتًا — حاول بعد قليل، دون أي محتوى غير موثق.")
        200 -> {
            parseUsage(result.json)?.let { usage.value = it }
            // A missing or blank answer falls back to the fixed no-results text.
            val answer = result.json?.optString("answer").orEmpty().ifBlank { "لم أجد في المكتبة القانونية نصوصًا تجيب عن هذا السؤال." }
            messages.value = messages.value + ChatMsg(false, answer, parseCitations(result.json))
        }
        else -> messages.value = messages.value + ChatMsg(false, "تعذر الاتصال مؤقتًا — حاول مرة أخرى.")
    }
}
