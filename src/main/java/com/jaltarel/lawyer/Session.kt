/*
 * Keeps the login token and the user's name and email in a private SharedPreferences file and
 * mirrors the token into Api.token, so init, save and clear keep the stored and in-memory token in
 * step.
 */
package com.jaltarel.lawyer

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONObject

/**
 * Local session persistence — token + profile in SharedPreferences (private to the app).
 */
object Session {

    private const val PREFS = "lawyer_session"
    private const val KEY_TOKEN = "token"
    private const val KEY_NAME = "name"
    private const val KEY_EMAIL = "email"

    /**
     * With no stored token this sets Api.token to null rather than leaving its old value.
     */
    fun init(ctx: Context) { Api.token = prefs(ctx).getString(KEY_TOKEN, null) }

    private fun prefs(ctx: Context): SharedPreferences =
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    fun token(ctx: Context): String? = prefs(ctx).getString(KEY_TOKEN, null)
    fun name(ctx: Context): String = prefs(ctx).getString(KEY_NAME, "") ?: ""
    fun email(ctx: Context): String = prefs(ctx).getString(KEY_EMAIL, "") ?: ""
    /**
     * A blank stored token counts as logged out.
     */
    fun isLoggedIn(ctx: Context): Boolean = !token(ctx).isNullOrBlank()

    /**
     * A null user stores empty name and email; optString also gives an empty string for a missing
     * key.
     */
    fun save(ctx: Context, token: String, user: JSONObject?) {
        prefs(ctx).edit()
            .putString(KEY_TOKEN, token)
            .putString(KEY_NAME, user?.optString("name") ?: "")
            .putString(KEY_EMAIL, user?.optString("email") ?: "")
            .apply()
        Api.token = token
    }

    fun clear(ctx: Context) {
        prefs(ctx).edit().clear().apply()
        Api.token = null
    }
}
