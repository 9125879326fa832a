/*
 * Submits the four form fields through Api.consultation and sets a status text. Only code 201
 * counts as success and clears all fields, so a failed send keeps the input for a retry.
 */
package com.jaltarel.lawyer

import androidx.compose.runtime.MutableState

internal suspend fun consultationRequest(name: MutableState<String>, contact: MutableState<String>, topic: MutableState<String>, message: MutableState<String>, status: MutableState<String?>) {
    val result = Api.consultation(name.value, contact.value, topic.value, message.value)
    status.value = if (result.code == 201) "تم استلام طلبك بنجاح." else "تعذر الإرسال — حاول مجددًا."
    if (result.code == 201) { name.value = ""; contact.value = ""; topic.value = ""; message.value = "" }
}
