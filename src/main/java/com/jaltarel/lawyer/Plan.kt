/*
 * Holds one subscription plan as parsed from server data.
 */
package com.jaltarel.lawyer

/** A subscription plan. */
data class Plan(
    val id: String,
    val name: String,
    val price: Double,
    val currency: String,
    val period: String,
    val questionsPerMonth: Int,
    val features: List<String>,
    val placeholder: Boolean
) {
    /**
     * Zero or negative prices show a fixed label; other prices drop their fraction.
     */
    fun priceLabel(): String =
        if (price <= 0.0) "مجاني" else "${price.toInt()} $currency / $period"
}
