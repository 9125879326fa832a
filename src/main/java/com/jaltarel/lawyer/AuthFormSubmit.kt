/*
 * Submits the form as a registration or a login depending on registerMode, trimming the name and
 * email but sending the password as typed. It then clears busy. On a 2xx response with a non-blank
 * token it saves the session and calls onLoggedIn. Otherwise it shows the server message or a
 * fallback.
 */
package com.jaltarel.lawyer

import android.content.Context
import androidx.compose.runtime.MutableState

internal suspend fun submitAuthForm(
    ctx: Context,
    onLoggedIn: () -> Unit,
    registerMode: MutableState<Boolean>,
    name: MutableState<String>,
    email: MutableState<String>,
    password: MutableState<String>,
    busy: MutableState<Boolean>,
    error: MutableState<String?>
) {
    val res = if (registerMode.value)
        Api.register(name.value.trim(), email.value.trim(), password.value)
    else
        Api.login(email.value.trim(), password.value)
    busy.value = false
    val token = res.json?.optString("token")?.takeIf { it.isNotBlank() }
    if (res.ok && token != null) {
        Session.save(ctx, token, res.json?.optJSONObject("user"))
        onLoggedIn()
    } else {
        error.value = res.message ?: "تعذر إتمام العملية — تحقق من البيانات وحاول مجددًا."
    }
}
