/*
 * Exposes each backend endpoint as a suspend function, and every one goes through the private call
 * helper. That helper runs on Dispatchers.IO, builds the URL by appending a relative path to BASE,
 * and sends any JSON body as UTF-8. It returns a Result that holds the status code and the parsed
 * JSON. No slash is inserted, so BASE must end with one. The shared token is attached to every
 * request whenever it is non-blank, so it must be set before authenticated calls such as me or
 * subscription.
 */
package com.jaltarel.lawyer

import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Minimal HTTP client for the Lawyer Library API.
 * Uses java.net.HttpURLConnection.
 * All functions suspend; call from a coroutine (they switch to Dispatchers.IO).
 */
object Api {

    /** BuildConfig.API_BASE_URL, unless the system property `lawyer.api.base` points elsewhere (the stand-in). */
    private val BASE: String get() = System.getProperty("lawyer.api.base") ?: BuildConfig.API_BASE_URL

    /** Optional bearer token. */
    @Volatile var token: String? = null

    data class Result(val code: Int, val json: JSONObject?) {
        /**
         * Any 2xx status counts as success. The -1 transport-failure code never does.
         */
        val ok: Boolean get() = code in 200..299
        /**
         * optString yields an empty string for a missing key, and a blank value becomes null, so
         * callers can substitute their own fallback text.
         */
        val message: String? get() = json?.optString("message")?.takeIf { it.isNotBlank() }
    }

    /**
     * Reads wait 45 s by default. search raises this to 70 s and ask raises it to 120 s.
     */
    private suspend fun call(
        path: String,
        method: String = "GET",
        body: JSONObject? = null,
        readTimeoutMs: Int = 45_000
    ): Result = withContext(Dispatchers.IO) {
        // The connection is declared outside try so that finally can disconnect it even when a
        // later step throws.
        var conn: HttpURLConnection? = null
        try {
            conn = (URL(BASE + path).openConnection() as HttpURLConnection).apply {
                requestMethod = method
                connectTimeout = 15_000
                readTimeout = readTimeoutMs
                setRequestProperty("Accept", "application/json")
                // A blank token sends no Authorization header, the same as a null token.
                token?.takeIf { it.isNotBlank() }?.let {
                    setRequestProperty("Authorization", "Bearer $it")
                }
                if (body != null) {
                    doOutput = true
                    setRequestProperty("Content-Type", "application/json; charset=utf-8")
                    // Writing the body sends the request, so every header must already be set at
                    // this point.
                    outputStream.use { it.write(body.toString().toByteArray(Charsets.UTF_8)) }
                }
            }
            val code = conn.responseCode
            // Non-2xx responses are read from errorStream, which may be null. In that case the
            // text becomes empty.
            val stream = if (code in 200..299) conn.inputStream else conn.errorStream
            val text = stream?.bufferedReader(Charsets.UTF_8)?.readText().orEmpty()
            // A malformed body or a non-object body, such as an HTML error page or a JSON array,
            // gives null json but keeps the status code.
            val json = if (text.isNotBlank()) runCatching { JSONObject(text) }.getOrNull() else null
            Result(code, json)
        } catch (_: Exception) {
            // Any exception, including a 15 s connect timeout, a read timeout or a malformed URL,
            // becomes code -1 with no JSON.
            Result(-1, null)
        } finally {
            conn?.disconnect()
        }
    }

    // --- public ---
    suspend fun config() = call("config")
    suspend fun latestVersion() = call("app/latest-version")
    suspend fun usage() = call("usage")
    suspend fun publicPlans() = call("public/plans")

    // --- auth ---
    suspend fun register(name: String, email: String, password: String) =
        call("auth/register", "POST", JSONObject().put("name", name).put("email", email).put("password", password))

    suspend fun login(email: String, password: String) =
        call("auth/login", "POST", JSONObject().put("email", email).put("password", password))

    suspend fun me() = call("auth/me")

    // --- account ---
    suspend fun subscription() = call("account/subscription")
    suspend fun subscribe(planId: String) =
        call("account/subscribe", "POST", JSONObject().put("planId", planId))

    // --- library ---
    suspend fun search(query: String, type: String = "all") =
        call("library/search?q=${URLEncoder.encode(query, "UTF-8")}&type=${URLEncoder.encode(type, "UTF-8")}", readTimeoutMs = 70_000)

    // --- AI ---
    suspend fun ask(question: String) =
        call("ask", "POST", JSONObject().put("question", question), readTimeoutMs = 120_000)

    // --- submissions ---
    suspend fun consultation(name: String, contact: String, topic: String, message: String) =
        call("consultations", "POST", JSONObject().put("name", name).put("contact", contact).put("topic", topic).put("message", message))

    suspend fun contact(name: String, email: String, subject: String, message: String) =
        call("contact", "POST", JSONObject().put("name", name).put("email", email).put("subject", subject).put("message", message))
}
