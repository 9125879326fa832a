package com.jaltarel.lawyer

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Loads the subscription data and the public plans note into the given states, as AccountDetails'
 * load() does; a 401 ends the session.
 */
internal fun loadAccountDetails(
    scope: CoroutineScope,
    ctx: Context,
    onLoggedOut: () -> Unit,
    loading: MutableState<Boolean>,
    usage: MutableState<UsageInfo?>,
    plans: MutableState<List<Plan>?>,
    sub: MutableState<JSONObject?>,
    payment: MutableState<JSONObject?>,
    notice: MutableState<String?>,
    placeholderNote: MutableState<String?>
) {
    scope.launch {
        loading.value = true
        val s = Api.subscription()
        loading.value = false
        if (s.code == 401) { Session.clear(ctx); onLoggedOut(); return@launch }
        if (s.ok) {
            usage.value = parseUsage(s.json)
            plans.value = parsePlans(s.json)
            sub.value = s.json?.optJSONObject("subscription")
            payment.value = s.json?.optJSONObject("payment")
        } else {
            notice.value = "تعذر تحميل بيانات الحساب مؤقتًا."
        }
        placeholderNote.value = Api.publicPlans().json?.optString("placeholderNote")?.takeIf { it.isNotBlank() }
    }
}
