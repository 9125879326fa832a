package com.jaltarel.lawyer

/**
 * A legal source attached to a chat answer. When the label is blank, the
 * non-blank parts of title, source and reference are shown instead.
 */
data class Citation(
    val label: String,
    val title: String,
    val source: String,
    val reference: String,
    val snippet: String,
) {
    fun display(): String = label.ifBlank {
        // Blank parts are dropped so no stray separators appear; if all are blank, the fixed
        // fallback text is used.
        listOf(title, source, reference).filter { it.isNotBlank() }.joinToString(" — ")
    }.ifBlank { "نص من المكتبة القانونية" }
}
