package com.jaltarel.lawyer

/**
 * The month's question count from the server. remaining is null when the server did not send it.
 */
data class UsageInfo(
    val used: Int,
    val limit: Int,
    val remaining: Int?,
    val planName: String,
    val guest: Boolean,
) {
    /**
     * One short line, e.g. "الباقة المجانية: 3 من 20 سؤالًا — المتبقي 17"; a guest is named as such.
     */
    fun label(): String {
        val who = if (guest) "زائر" else planName.ifBlank { "حسابك" }
        return "$who: $used من $limit سؤالًا" + (remaining?.let { " — المتبقي $it" } ?: "")
    }
}
