package com.jaltarel.lawyer

/**
 * One legal-source passage from the library. When the label is blank, the title is shown instead.
 */
data class LibraryItem(
    val label: String,
    val title: String,
    val source: String,
    val reference: String,
    val snippet: String,
) {
    /**
     * Unlike Citation, source and reference are never used as a fallback.
     */
    fun displayLabel(): String = label.ifBlank { title }.ifBlank { "نص من المكتبة القانونية" }
}
