/*
 * Turns optional server JSON responses into model objects and adds two checks: whether a newer
 * build can be downloaded, and whether registration input is well formed. Absent fields get
 * defaults such as an empty string, zero, false or an empty list. Each parser accepts a nullable
 * object and returns null or an empty list when the object or its key is missing, so callers need
 * no separate null checks.
 */
package com.jaltarel.lawyer

import org.json.JSONArray
import org.json.JSONObject

fun parseUsage(json: JSONObject?): UsageInfo? {
    val usage = json?.optJSONObject("usage") ?: return null
    // Unlike used and limit, which default to 0, remaining stays null when its key is absent or
    // set to JSON null.
    return UsageInfo(
        used = usage.optInt("used", 0),
        limit = usage.optInt("limit", 0),
        remaining = if (usage.has("remaining") && !usage.isNull("remaining")) usage.optInt("remaining") else null,
        planName = usage.optString("planName"),
        guest = usage.optBoolean("guest", false)
    )
}

fun parseCitations(json: JSONObject?): List<Citation> {
    val arr = json?.optJSONArray("citations") ?: return emptyList()
    val list = ArrayList<Citation>(arr.length())
    for (i in 0 until arr.length()) {
        // A non-object entry becomes an empty object, so it still yields a Citation with empty
        // fields instead of being skipped, and the list length matches the array length.
        val c = arr.optJSONObject(i) ?: JSONObject()
        list += Citation(
            label = c.optString("label"),
            title = c.optString("title"),
            source = c.optString("source"),
            reference = c.optString("reference"),
            snippet = c.optString("snippet")
        )
    }
    return list
}

fun parseLibraryResults(json: JSONObject?): List<LibraryItem> {
    val arr = json?.optJSONArray("results") ?: return emptyList()
    val list = ArrayList<LibraryItem>(arr.length())
    for (i in 0 until arr.length()) {
        val r = arr.optJSONObject(i) ?: JSONObject()
        // A blank snippet falls back to the first 400 characters of the text field.
        list += LibraryItem(
            label = r.optString("label"),
            title = r.optString("title"),
            source = r.optString("source"),
            reference = r.optString("reference"),
            snippet = r.optString("snippet").ifBlank { r.optString("text").take(400) }
        )
    }
    return list
}

fun parsePlans(json: JSONObject?): List<Plan> {
    val arr = json?.optJSONArray("plans") ?: return emptyList()
    val list = ArrayList<Plan>(arr.length())
    for (i in 0 until arr.length()) {
        val p = arr.optJSONObject(i) ?: JSONObject()
        val feat = p.optJSONArray("features")
        val features = if (feat == null) emptyList() else
            List(feat.length()) { idx -> feat.optString(idx) }
        list += Plan(
            id = p.optString("id"),
            name = p.optString("name"),
            price = p.optDouble("price", 0.0),
            currency = p.optString("currency"),
            period = p.optString("period"),
            questionsPerMonth = p.optInt("questionsPerMonth", 0),
            features = features,
            placeholder = p.optBoolean("placeholder", false)
        )
    }
    return list
}

fun parseLatestVersion(json: JSONObject?): LatestVersion? {
    if (json == null) return null
    val code = json.optInt("versionCode", -1)
    // A missing or negative versionCode means there is no usable version, so null is returned.
    if (code < 0) return null
    return LatestVersion(
        versionCode = code,
        versionName = json.optString("versionName"),
        downloadUrl = json.optString("downloadUrl"),
        sha256 = json.optString("sha256"),
        sizeBytes = json.optLong("sizeBytes", 0L),
        mandatory = json.optBoolean("mandatory", false),
        notesAr = json.optString("notesAr")
    )
}

fun isUpdateAvailable(latest: LatestVersion?, currentVersionCode: Int): Boolean {
    if (latest == null) return false
    // For example, latest 12 against current 11 still gives false if downloadUrl is blank.
    return latest.versionCode > currentVersionCode && latest.downloadUrl.isNotBlank()
}

fun validRegistration(name: String, email: String, password: String): Boolean {
    // The trimmed email needs a single @ and a dot in the part after it, with no whitespace; the
    // password length counts untrimmed characters.
    return name.isNotBlank() &&
        Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$").matches(email.trim()) &&
        password.length >= 8
}
