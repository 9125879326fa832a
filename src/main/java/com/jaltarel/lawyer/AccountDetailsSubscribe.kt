/*
 * Sends a subscription request for the chosen plan, turns the outcome into a notice, then reloads
 * account details.
 */
package com.jaltarel.lawyer

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

internal suspend fun subscribeToPlan(
    plan: Plan,
    notice: MutableState<String?>,
    scope: CoroutineScope,
    ctx: Context,
    onLoggedOut: () -> Unit,
    loading: MutableState<Boolean>,
    usage: MutableState<UsageInfo?>,
    plans: MutableState<List<Plan>?>,
    sub: MutableState<JSONObject?>,
    payment: MutableState<JSONObject?>,
    placeholderNote: MutableState<String?>
) {
    val res = Api.subscribe(plan.id)
    notice.value = when {
        res.ok ->
            "تم إنشاء طلب الاشتراك في «${plan.name}» — يُفعَّل بعد تأكيد الدفع من الإدارة."
        // A 409 is shown as an existing subscription to this plan. Any other failure, including
        // code -1 from Api.call, shows the server's message or a generic fallback.
        res.code == 409 -> "لديك اشتراك قائم في هذه الباقة."
        else -> res.message ?: "تعذر إتمام الاشتراك."
    }
    // This reload runs on every outcome, so plans and subscription state are refreshed even after
    // a failed request.
    loadAccountDetails(scope, ctx, onLoggedOut, loading, usage, plans, sub, payment, notice, placeholderNote)
}
