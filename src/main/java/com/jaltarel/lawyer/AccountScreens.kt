/*
 * Compose screens for the account tab: a masked password field, a top-level switch between sign-in
 * forms and account details, and the details view itself. AuthForms calls Api.login or
 * Api.register in a coroutine, stores the token and response through Session.save, then calls
 * onLoggedIn, which flips AccountScreen's flag and notifies its caller. AccountDetails fills its
 * state from the subscription and public-plans calls on first composition and reloads after a
 * successful subscribe. A 401 from the server, or the logout button, clears the Session and sends
 * control back to the forms through onLoggedOut. All screen state lives in remembered mutable
 * state, so it resets whenever a composable leaves the composition.
 */
package com.jaltarel.lawyer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Text field that masks its input until the trailing icon is tapped; the caller owns the text
 * through value and onChange, and only the show/hide flag lives here.
 */
@Composable
fun PasswordField(value: String, onChange: (String) -> Unit, label: String) {
    // The flag is remembered per composition, so the field starts masked each time it enters the
    // composition, and the flag is never reported to the caller.
    var visible by remember { mutableStateOf(false) }
    OutlinedTextField(
        value = value,
        onValueChange = onChange,
        modifier = Modifier.fillMaxWidth(),
        label = { Text(label) },
        singleLine = true,
        visualTransformation = if (visible) VisualTransformation.None else PasswordVisualTransformation(),
        trailingIcon = {
            IconButton(onClick = { visible = !visible }) {
                // The icon shows what a tap will do: a crossed eye while the text is visible, an
                // open eye while it is masked, each with a matching spoken description.
                Icon(
                    if (visible) Icons.Filled.VisibilityOff else Icons.Filled.Visibility,
                    contentDescription = if (visible) "إخفاء كلمة المرور" else "إظهار كلمة المرور"
                )
            }
        }
    )
}

/**
 * Picks the forms or the details from a logged-in flag that is read from Session once and then
 * changes only through the two child callbacks, each of which also calls onAuthChanged.
 */
@Composable
fun AccountScreen(onAuthChanged: () -> Unit = {}) {
    val context = LocalContext.current
    var loggedIn by remember { mutableStateOf(Session.isLoggedIn(context)) }
    if (!loggedIn) {
        AuthForms(onLoggedIn = { loggedIn = true; onAuthChanged() })
    } else {
        AccountDetails(onLoggedOut = { loggedIn = false; onAuthChanged() })
    }
}

/**
 * One form serves both login and registration; on success it saves the returned token and the full
 * response JSON, and on failure it turns the status code and server error field into a message.
 */
@Composable
private fun AuthForms(onLoggedIn: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    var isRegister by remember { mutableStateOf(false) }
    var name by remember { mutableStateOf("") }
    var email by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var loading by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf<String?>(null) }

    ScreenColumn {
        Text(if (isRegister) "إنشاء حساب" else "تسجيل الدخول", color = Navy, style = MaterialTheme.typography.headlineMedium)
        Text(
            "الحساب المجاني يمنحك 20 سؤالًا شهريًا، والباقات المدفوعة 500 سؤال. الزائر بدون حساب: 10 أسئلة تجريبية شهريًا.",
            color = Muted, style = MaterialTheme.typography.bodyMedium
        )
        // The name field shows only in registration mode; its text is kept when switching modes
        // because nothing resets it.
        if (isRegister) {
            OutlinedTextField(name, { name = it }, label = { Text("الاسم") }, modifier = Modifier.fillMaxWidth(), singleLine = true)
        }
        OutlinedTextField(email, { email = it }, label = { Text("البريد الإلكتروني") }, modifier = Modifier.fillMaxWidth(), singleLine = true)
        PasswordField(password, { password = it }, "كلمة المرور")
        error?.let { InfoCard("تنبيه", it) }
        // The loading check blocks double submission: a tap while a request is in flight returns
        // at once.
        Button(
            onClick = {
                if (loading) return@Button
                if (isRegister && !validRegistration(name, email, password)) {
                    // Reached only in registration mode; login input goes to the server with no
                    // local check.
                    error = "تحقق من الاسم والبريد وكلمة سر (8 أحرف فأكثر)."
                    return@Button
                }
                loading = true; error = null
                scope.launch {
                    if (isRegister) {
                        // Name and email are trimmed, but the password is sent as typed, so
                        // leading or trailing spaces count as part of it.
                        val r = Api.register(name.trim(), email.trim(), password)
                        if (r.ok) {
                            // optString returns an empty string rather than throwing when the
                            // token key is absent.
                            Session.save(context, r.json!!.optString("token"), r.json)
                            // loading is cleared before onLoggedIn because that callback swaps
                            // this form out of the composition.
                            loading = false; onLoggedIn()
                        } else {
                            // The server error field is null when the response has no JSON body;
                            // registerErrors is the message table specific to this mode.
                            loading = false; error = readableApiError(r.code, r.json?.optString("error"), registerErrors)
                        }
                    } else {
                        val r = Api.login(email.trim(), password)
                        if (r.ok) {
                            Session.save(context, r.json!!.optString("token"), r.json)
                            loading = false; onLoggedIn()
                        } else {
                            loading = false; error = readableApiError(r.code, r.json?.optString("error"), loginErrors)
                        }
                    }
                }
            },
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(containerColor = Gold, contentColor = Navy)
        ) { Text(if (loading) "جارٍ التنفيذ…" else if (isRegister) "إنشاء الحساب" else "دخول") }
        // Switching mode clears any shown error but keeps the typed fields.
        TextButton(onClick = { isRegister = !isRegister; error = null }) {
            Text(if (isRegister) "لديك حساب؟ سجّل الدخول" else "ليس لديك حساب؟ أنشئ حسابًا مجانيًا")
        }
    }
}

/**
 * Shows the user's name and email, monthly usage, current subscription, plans with subscribe
 * buttons, and payment details, all filled by load().
 */
@Composable
private fun AccountDetails(onLoggedOut: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Starts true so the loading text appears on the first frame, before LaunchedEffect runs load.
    var loading by remember { mutableStateOf(true) }
    var usage by remember { mutableStateOf<UsageInfo?>(null) }
    var plans by remember { mutableStateOf(listOf<Plan>()) }
    var sub by remember { mutableStateOf<JSONObject?>(null) }
    var payment by remember { mutableStateOf<JSONObject?>(null) }
    var notice by remember { mutableStateOf<String?>(null) }
    var placeholderNote by remember { mutableStateOf<String?>(null) }

    // Loads the subscription data and the public plans note.
    fun load() {
        // Each call launches its own coroutine in the remembered scope, which is cancelled when
        // this screen leaves the composition.
        scope.launch {
            loading = true
            val s = Api.subscription()
            loading = false
            // A 401 ends the load before the public plans are fetched: the session is cleared and
            // the parent switches back to the forms.
            if (s.code == 401) { Session.clear(context); onLoggedOut(); return@launch }
            if (s.ok) {
                usage = parseUsage(s.json)
                plans = parsePlans(s.json)
                sub = s.json?.optJSONObject("subscription")
                payment = s.json?.optJSONObject("payment")
            } else {
                // On any other failure, the usage, plans and subscription from an earlier load are
                // kept and only the notice is set.
                notice = "تعذر تحميل بيانات الحساب مؤقتًا."
            }
            // This request runs whether the subscription call succeeded or failed; only its
            // placeholderNote text is used, and a blank or missing note hides the line.
            val p = Api.publicPlans()
            placeholderNote = p.json?.optString("placeholderNote")?.takeIf { it.isNotBlank() }
        }
    }

    // Keyed on Unit, so the first load runs once per entry into the composition and not on
    // recomposition.
    LaunchedEffect(Unit) { load() }

    ScreenColumn {
        Text("حسابي", color = Navy, style = MaterialTheme.typography.headlineMedium)
        // Falls back to a fixed display name when Session.name is blank.
        InfoCard(Session.name(context).ifBlank { "مستخدم خطاب المحامي" }, Session.email(context))
        if (loading) Text("جارٍ التحميل…", color = Muted)
        notice?.let { InfoCard("تنبيه", it) }

        usage?.let { u ->
            Card(colors = CardDefaults.cardColors(containerColor = Color.White), modifier = Modifier.fillMaxWidth()) {
                Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text("حد الأسئلة الشهري", color = Navy, style = MaterialTheme.typography.titleMedium)
                    Text(u.label(), style = MaterialTheme.typography.bodyLarge)
                    // The bar and count appear only for a positive limit, which also keeps the
                    // division from using zero; the ratio is clamped, so 25 used of 20 shows a
                    // full bar.
                    if (u.limit > 0) {
                        LinearProgressIndicator(
                            progress = { (u.used.toFloat() / u.limit.toFloat()).coerceIn(0f, 1f) },
                            modifier = Modifier.fillMaxWidth(), color = GoldDark, trackColor = Cream
                        )
                        Text("استخدمت ${u.used} من ${u.limit} سؤالًا هذا الشهر.", color = Muted, style = MaterialTheme.typography.bodyMedium)
                    }
                }
            }
        }
        sub?.let {
            // optString turns a JSON null into the text "null", so both that and a blank value
            // count as no end date.
            val endsAt = it.optString("endsAt").takeIf { e -> e.isNotBlank() && e != "null" }
            // take(10) keeps the first ten characters, which is the date part of a
            // yyyy-MM-ddTHH:mm:ss timestamp.
            InfoCard("اشتراكي: ${it.optString("planName")}", "الحالة: ${statusAr(it.optString("status"))}" + (if (endsAt != null) " — حتى ${endsAt.take(10)}" else ""))
        }

        Text("الباقات", color = Navy, style = MaterialTheme.typography.titleLarge)
        placeholderNote?.let { Text(it, color = Muted, style = MaterialTheme.typography.bodyMedium) }
        plans.forEach { plan ->
            Card(colors = CardDefaults.cardColors(containerColor = Color.White), modifier = Modifier.fillMaxWidth()) {
                Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
                        Text(plan.name, color = Navy, style = MaterialTheme.typography.titleMedium)
                        Text(plan.priceLabel(), color = GoldDark, fontWeight = FontWeight.Bold)
                    }
                    Text("${plan.questionsPerMonth} سؤال شهريًا", color = Muted, style = MaterialTheme.typography.bodyMedium)
                    plan.features.forEach { Text("• $it", style = MaterialTheme.typography.bodyMedium) }
                    // The plan matching the subscription's planId gets no button; with no
                    // subscription, sub is null and every plan gets one.
                    if (plan.id != sub?.optString("planId")) {
                        Button(
                            onClick = {
                                scope.launch {
                                    val r = Api.subscribe(plan.id)
                                    if (r.ok) {
                                        // The message follows the response's mode field: "demo"
                                        // gives the trial-activation text, any other value gives
                                        // the request-submitted text, and only a missing JSON body
                                        // reaches the generic fallback.
                                        notice = r.json?.optString("mode")?.let { if (it == "demo") "تم تفعيل الباقة تجريبيًا حتى تتوفر بيانات الدفع الرسمية." else "تم إرسال طلب الاشتراك وسيُراجع قريبًا." } ?: "تم إرسال طلب الاشتراك."
                                        // Reloads so the usage, the subscription card and the
                                        // hidden button reflect the new plan.
                                        load()
                                    } else {
                                        // On a 401 the session is cleared and the screen hands
                                        // back to the forms, so the notice set here is not seen.
                                        notice = if (r.code == 401) { Session.clear(context); onLoggedOut(); "سجّل دخولك أولًا." } else "تعذر تنفيذ الاشتراك الآن."
                                    }
                                }
                            },
                            colors = ButtonDefaults.buttonColors(containerColor = Emerald, contentColor = Color.White)
                        ) { Text("اشترك في ${plan.name}") }
                    }
                }
            }
        }

        payment?.let {
            // A missing configured flag counts as false and shows the not-configured message.
            if (!it.optBoolean("configured", false)) {
                InfoCard("بيانات الدفع", "غير مهيأة بعد — تُضبط من إدارة المنصة وتظهر هنا في حسابك.")
            } else {
                // Each labelled payment field is paired with its value and empty ones are dropped;
                // if none remain, no card is shown even though configured is true.
                val lines = listOf(
                    "فودافون كاش" to it.optString("vodafoneCash"),
                    "أورانج كاش" to it.optString("orangeCash"),
                    "WE Pay" to it.optString("wePay"),
                    "إنستاباي" to it.optString("instapay"),
                    "رابط إنستاباي" to it.optString("instapayLink")
                ).filter { l -> l.second.isNotBlank() }
                if (lines.isNotEmpty()) {
                    // A non-blank note is added on its own line after the payment lines.
                    InfoCard("بيانات الدفع (تظهر في حسابك فقط)", lines.joinToString("\n") { l -> "${l.first}: ${l.second}" } + (it.optString("note").takeIf { n -> n.isNotBlank() }?.let { n -> "\n$n" } ?: ""))
                }
            }
        }

        // Logout only clears the local session and notifies the parent; the server is not called
        // here.
        Button(
            onClick = { Session.clear(context); onLoggedOut() },
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(containerColor = Navy, contentColor = Color.White)
        ) { Text("تسجيل الخروج") }
    }
}

/**
 * Maps four known status codes to labels; any other value, including an empty string, is shown
 * unchanged.
 */
private fun statusAr(s: String): String = when (s) {
    "active" -> "مفعَّل"; "expired" -> "منتهٍ"; "pending" -> "قيد التأكيد"; "cancelled" -> "ملغى"
    else -> s
}
