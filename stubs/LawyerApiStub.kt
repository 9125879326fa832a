// Stand-in of the app's back end, the Lawyer Library API that Api.kt calls: a small HTTP server on the
// JDK's own server, with accounts, tokens and monthly question counts in memory and the library passages
// of passages.json. Only the paths and shapes that the app reads. Billing is not rebuilt: a subscription
// request stays pending and never raises the limit.
package stub

import com.jaltarel.lawyer.BuildConfig
import com.jaltarel.lawyer.validRegistration
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.time.YearMonth
import java.util.UUID
import kotlin.random.Random
import org.json.JSONArray
import org.json.JSONObject

class LawyerApiStub(
    private val guestLimit: Int = 10,
    private val freeLimit: Int = 20,
    private val paidLimit: Int = 500,
    /** The update that app/latest-version describes cannot be put off. */
    private val mandatoryUpdate: Boolean = false,
    /** app/latest-version gives a SHA-256 that is not the one of the file it serves. */
    private val wrongSha256: Boolean = false,
    /** The versionCode that app/latest-version gives; above the app's own, so an update is offered. */
    private val latestVersionCode: Int = BuildConfig.VERSION_CODE + 1,
) {
    private class Account(val name: String, val email: String, val password: String) {
        var planId = "free"
        var pendingPlanId: String? = null
    }

    private class Passage(val json: JSONObject) {
        val words = normalize(listOf("label", "title", "text").joinToString(" ") { json.optString(it) })
    }

    private val plans = listOf(
        JSONObject().put("id", "free").put("name", "المجانية").put("price", 0).put("currency", "جنيه").put("period", "شهر")
            .put("questionsPerMonth", freeLimit).put("features", JSONArray(listOf("البحث في المكتبة القانونية", "$freeLimit سؤالًا للمحامي الذكي شهريًا"))),
        JSONObject().put("id", "pro").put("name", "الاحترافية").put("price", 199).put("currency", "جنيه").put("period", "شهر")
            .put("questionsPerMonth", paidLimit).put("features", JSONArray(listOf("كل ما في المجانية", "$paidLimit سؤال شهريًا"))),
    )
    private val passages = JSONArray(javaClass.getResource("/passages.json")!!.readText()).let { a ->
        List(a.length()) { Passage(a.getJSONObject(it)) }
    }
    private val accounts = HashMap<String, Account>()
    private val tokens = HashMap<String, Account>()
    private val questions = HashMap<String, Int>()
    /** Consultation and contact requests, kept as sent. */
    val submissions = ArrayList<JSONObject>()
    private val updateFile = Random(BuildConfig.VERSION_CODE).nextBytes(200_000)
    private lateinit var server: HttpServer

    /** Serves on this machine's loopback address; port 0 takes a free one. Returns the base URL. */
    fun start(port: Int = 0): String {
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        server.createContext("/api/") { ex ->
            val (code, body) = try {
                route(ex)
            } catch (e: Exception) {
                500 to JSONObject().put("message", e.toString())
            }
            if (body is ByteArray) {
                ex.responseHeaders.add("Content-Type", "application/vnd.android.package-archive")
                ex.sendResponseHeaders(code, body.size.toLong())
                ex.responseBody.use { it.write(body) }
            } else {
                val bytes = body.toString().toByteArray(Charsets.UTF_8)
                ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
                ex.sendResponseHeaders(code, bytes.size.toLong())
                ex.responseBody.use { it.write(bytes) }
            }
        }
        server.start()
        return "http://${server.address.address.hostAddress}:${server.address.port}/api/"
    }

    fun stop() = server.stop(0)

    private fun route(ex: HttpExchange): Pair<Int, Any> {
        val path = ex.requestURI.path.removePrefix("/api/")
        val body = if (ex.requestMethod == "POST") JSONObject(ex.requestBody.readBytes().toString(Charsets.UTF_8).ifBlank { "{}" }) else JSONObject()
        val token = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim()
        val account = token?.let { tokens[it] }
        val who = account?.email ?: "guest:${ex.remoteAddress.address.hostAddress}"
        val limit = when { account == null -> guestLimit; account.planId == "free" -> freeLimit; else -> paidLimit }
        val usage = usage(who, limit, account)
        fun needsAccount(answer: (Account) -> Pair<Int, Any>) =
            if (account == null) 401 to JSONObject().put("error", "unauthorized") else answer(account)
        return when ("${ex.requestMethod} $path") {
            "POST auth/register" -> register(body)
            "POST auth/login" -> {
                val a = accounts[body.optString("email").trim().lowercase()]
                if (a == null || a.password != body.optString("password")) 401 to JSONObject().put("error", "invalid_credentials")
                else 200 to session(a)
            }
            "GET auth/me" -> needsAccount { 200 to JSONObject().put("user", user(it)) }
            "GET usage" -> 200 to JSONObject().put("usage", usage)
            "POST ask" -> if (usage.getInt("used") >= limit) {
                429 to JSONObject().put("message", "استنفدت أسئلة هذا الشهر ($limit) — رقِّ باقتك أو سجّل حسابًا للمتابعة.").put("usage", usage)
            } else {
                questions["$who|${YearMonth.now()}"] = usage.getInt("used") + 1
                val found = search(body.optString("question"), "all").take(3)
                val answer = found.mapIndexed { i, p -> "${p.optString("title")} [${i + 1}]: ${p.optString("text")}" }.joinToString("\n")
                200 to JSONObject().put("answer", if (found.isEmpty()) "" else "وفق نصوص المكتبة القانونية:\n$answer")
                    .put("citations", JSONArray(found.map { citation(it) })).put("usage", usage(who, limit, account))
            }
            "GET library/search" -> {
                val q = query(ex)
                200 to JSONObject().put("results", JSONArray(search(q["q"].orEmpty(), q["type"] ?: "all").map { citation(it).put("text", it.optString("text")) }))
            }
            "GET public/plans" -> 200 to JSONObject().put("plans", JSONArray(plans))
                .put("placeholderNote", "الدفع الإلكتروني غير مهيأ في هذه النسخة: يبقى طلب الاشتراك قيد التأكيد حتى تراجعه الإدارة.")
            "GET account/subscription" -> needsAccount {
                200 to JSONObject().put("usage", usage).put("plans", JSONArray(plans)).put("subscription", subscription(it))
                    .put("payment", JSONObject().put("configured", false))
            }
            "POST account/subscribe" -> needsAccount {
                val planId = body.optString("planId")
                when {
                    plans.none { p -> p.getString("id") == planId } -> 400 to JSONObject().put("message", "باقة غير معروفة.")
                    planId == it.planId || planId == it.pendingPlanId -> 409 to JSONObject().put("message", "لديك اشتراك قائم في هذه الباقة.")
                    else -> {
                        it.pendingPlanId = planId
                        200 to JSONObject().put("mode", "pending").put("subscription", subscription(it))
                    }
                }
            }
            "POST consultations" -> submit(body, "name", "contact", "topic", "message")
            "POST contact" -> submit(body, "name", "email", "subject", "message")
            "GET config" -> 200 to JSONObject().put("guestLimit", guestLimit).put("freeLimit", freeLimit).put("paidLimit", paidLimit)
                .put("paymentConfigured", false).put("mandatoryUpdate", mandatoryUpdate)
            "GET app/latest-version" -> {
                val sha = MessageDigest.getInstance("SHA-256").digest(if (wrongSha256) updateFile.reversedArray() else updateFile)
                200 to JSONObject().put("versionCode", latestVersionCode).put("versionName", "1.2.0")
                    .put("downloadUrl", "http://${ex.requestHeaders.getFirst("Host")}/api/app/download/update.apk")
                    .put("sha256", sha.joinToString("") { "%02x".format(it) }).put("sizeBytes", updateFile.size)
                    .put("mandatory", mandatoryUpdate).put("notesAr", "تحسينات في البحث وإصلاحات.")
            }
            "GET app/download/update.apk" -> 200 to updateFile
            else -> 404 to JSONObject().put("message", "not found: $path")
        }
    }

    private fun register(body: JSONObject): Pair<Int, Any> {
        val name = body.optString("name").trim()
        val email = body.optString("email").trim().lowercase()
        val password = body.optString("password")
        if (!validRegistration(name, email, password)) {
            return 400 to JSONObject().put("error", "invalid_input")
        }
        if (email in accounts) return 409 to JSONObject().put("error", "email_taken")
        val account = Account(name, email, password)
        accounts[email] = account
        return 201 to session(account)
    }

    private fun session(a: Account): JSONObject {
        val token = UUID.randomUUID().toString()
        tokens[token] = a
        return JSONObject().put("token", token).put("name", a.name).put("email", a.email).put("user", user(a))
    }

    private fun user(a: Account) = JSONObject().put("name", a.name).put("email", a.email)

    private fun usage(who: String, limit: Int, account: Account?): JSONObject {
        val used = questions["$who|${YearMonth.now()}"] ?: 0
        val plan = plans.first { it.getString("id") == (account?.planId ?: "free") }
        return JSONObject().put("used", used).put("limit", limit).put("remaining", maxOf(0, limit - used))
            .put("planName", if (account == null) "زائر" else plan.getString("name")).put("guest", account == null)
    }

    private fun subscription(a: Account): JSONObject {
        val planId = a.pendingPlanId ?: a.planId
        return JSONObject().put("planId", planId).put("planName", plans.first { it.getString("id") == planId }.getString("name"))
            .put("status", if (a.pendingPlanId != null) "pending" else "active").put("endsAt", JSONObject.NULL)
    }

    /** The passages of [type] ("all": every type) that share words with [text], most shared first. */
    private fun search(text: String, type: String): List<JSONObject> {
        val words = normalize(text).split(' ').filter { it.length > 2 && it !in STOP_WORDS }.toSet()
        return passages.filter { type == "all" || it.json.optString("type") == type }
            .map { p -> p to words.count { w -> p.words.contains(w) } }
            .filter { it.second > 0 }.sortedByDescending { it.second }.map { it.first.json }
    }

    private fun citation(p: JSONObject) = JSONObject().apply {
        listOf("label", "title", "source", "reference").forEach { put(it, p.optString(it)) }
        put("snippet", p.optString("text").take(160))
    }

    private fun submit(body: JSONObject, vararg fields: String): Pair<Int, Any> {
        if (fields.any { body.optString(it).isBlank() }) return 400 to JSONObject().put("message", "كل الحقول مطلوبة.")
        submissions += body
        return 201 to JSONObject().put("id", submissions.size)
    }

    private fun query(ex: HttpExchange): Map<String, String> =
        ex.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
            .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    companion object {
        /** Question words and particles of three letters or more, as [normalize] leaves them. */
        private val STOP_WORDS = setOf("علي", "الي", "التي", "الذي", "ماذا", "كيف", "متي", "هذا", "ذلك")

        /** Arabic text folded for matching: no diacritics or punctuation, one form of alef, ya and ta marbuta, no "ال". */
        private fun normalize(text: String): String = text
            .replace(Regex("[\\u064B-\\u0652\\u0640]"), "")
            .replace(Regex("[أإآ]"), "ا").replace('ى', 'ي').replace('ة', 'ه')
            .replace(Regex("[^\\p{L}\\p{N}]+"), " ")
            .split(' ').joinToString(" ") { if (it.length > 4 && it.startsWith("ال")) it.substring(2) else it }
    }
}

/** Runs the stand-in alone: `lawyer.stub.port` (8080), `lawyer.stub.mandatory`, `lawyer.stub.wrongSha256`. */
fun main() {
    val stub = LawyerApiStub(
        mandatoryUpdate = System.getProperty("lawyer.stub.mandatory").toBoolean(),
        wrongSha256 = System.getProperty("lawyer.stub.wrongSha256").toBoolean(),
    )
    println("Lawyer Library API stand-in at " + stub.start(System.getProperty("lawyer.stub.port", "8080").toInt()))
}
