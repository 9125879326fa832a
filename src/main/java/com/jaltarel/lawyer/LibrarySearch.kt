/*
 * Runs one library search and writes the outcome into the caller's Compose state: loading is
 * cleared, then results or a notice are set according to the status code.
 */
package com.jaltarel.lawyer

import androidx.compose.runtime.MutableState

/**
 * Searches the legal library and writes the outcome into the screen's state.
 */
suspend fun librarySearch(
    q: MutableState<String>,
    type: MutableState<String>,
    loading: MutableState<Boolean>,
    notice: MutableState<String>,
    results: MutableState<List<LibraryItem>>
) {
    val resp = Api.search(q.value, type.value)
    // Cleared before the status check, so every branch leaves loading false.
    loading.value = false
    when (resp.code) {
        503 -> {
            notice.value = "المكتبة القانونية غير متاحة مؤقتًا — حاول بعد قليل، دون أي محتوى غير موثق."
        }

        502 -> {
            notice.value =
                resp.message ?: "تعذر إتمام البحث الآن — حاول مرة أخرى."
        }

        // Only 200 replaces results; other codes keep the previous list and set just a notice.
        200 -> {
            results.value = parseLibraryResults(resp.json)
            if (results.value.isEmpty()) {
                notice.value = "لا نتائج مطابقة في المكتبة."
            }
        }

        else -> {
            notice.value = "تعذر الاتصال بالمكتبة مؤقتًا."
        }
    }
}
