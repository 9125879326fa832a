package com.jaltarel.lawyer

/** Arabic texts for the `error` keys that auth/register answers with. */
val registerErrors: Map<String, String> = mapOf(
    "invalid_input" to "تحقق من الاسم والبريد وكلمة سر (8 أحرف فأكثر).",
    "email_taken" to "هذا البريد مسجَّل بالفعل — سجّل الدخول بدلًا من ذلك.",
)

/** Arabic texts for the `error` keys that auth/login answers with. */
val loginErrors: Map<String, String> = mapOf(
    "invalid_credentials" to "البريد الإلكتروني أو كلمة المرور غير صحيحة.",
)

/**
 * The text of the server's `error` key from [table]; an unknown or missing key falls back to a text
 * by status code, where -1 means that the server was not reached.
 */
fun readableApiError(code: Int, error: String?, table: Map<String, String>): String =
    error?.let { table[it] } ?: when (code) {
        -1 -> "تعذر الاتصال بالخادم — تحقق من اتصالك بالإنترنت."
        400 -> "البيانات المرسلة غير مكتملة أو غير صحيحة."
        401 -> "البريد الإلكتروني أو كلمة المرور غير صحيحة."
        409 -> "هذا البريد مسجَّل بالفعل."
        429 -> "محاولات كثيرة — انتظر قليلًا ثم حاول مجددًا."
        in 500..599 -> "الخادم غير متاح مؤقتًا — حاول بعد قليل."
        else -> "تعذر إتمام العملية (رمز $code)."
    }
