/*
 * Holds the fixed Arabic text for the app's buttons and input fields, as composable lambdas that
 * each emit a single Text. Lambdas with a RowScope receiver fit the content slot of Material3
 * buttons, and the plain () -> Unit ones fit the label slot of text fields, so the type shows
 * which widget each value can fill. No state is shared, and call order does not matter.
 */
package com.jaltarel.lawyer

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Button contents and text-field labels used by the screens.

internal val searchLibraryButtonLabel: @Composable RowScope.() -> Unit = {
    Text(text = "ابحث في المكتبة")
}

internal val askSmartLawyerButtonLabel: @Composable RowScope.() -> Unit = {
    Text(text = "اسأل المحامي الذكي")
}

internal val openCalculatorsButtonLabel: @Composable RowScope.() -> Unit = {
    Text(text = "افتح الحاسبات")
}

internal val accountButtonLabel: @Composable RowScope.() -> Unit = {
    Text(text = "حسابي والاشتراك")
}

internal val searchFieldLabel: @Composable () -> Unit = {
    Text(text = "ابحث بالكلمة أو العبارة")
}

internal val searchButtonLabel: @Composable RowScope.() -> Unit = {
    Text(text = "ابحث")
}

internal val stopButtonLabel: @Composable RowScope.() -> Unit = {
    Text(text = "إيقاف")
}

internal val upgradeButtonLabel: @Composable RowScope.() -> Unit = {
    Text(text = "رقِّ باقتك أو سجّل حسابًا للمتابعة")
}

internal val questionFieldLabel: @Composable () -> Unit = {
    Text(text = "سؤالك للمحامي سامي")
}

internal val askButtonLabel: @Composable RowScope.() -> Unit = {
    Text(text = "اسأل")
}

/**
 * The label spells out the yyyy-MM-dd pattern to guide the user's typing, but the text itself
 * checks nothing.
 */
internal val judgmentDateFieldLabel: @Composable () -> Unit = {
    Text(text = "تاريخ الحكم/الإعلان (yyyy-MM-dd)")
}

/**
 * The label only marks the kilometre distance as optional; nothing here enforces it.
 */
internal val distanceFieldLabel: @Composable () -> Unit = {
    Text(text = "المسافة بالكيلومتر (اختياري)")
}

internal val calculateDeadlineButtonLabel: @Composable RowScope.() -> Unit = {
    Text(text = "احسب آخر يوم")
}

/**
 * Units appear only in the label text: pounds here, then a yearly percent and days in the next two
 * labels. Nothing here converts or validates input.
 */
internal val amountFieldLabel: @Composable () -> Unit = {
    Text(text = "المبلغ (جنيه)")
}

internal val annualRateFieldLabel: @Composable () -> Unit = {
    Text(text = "النسبة السنوية %")
}

internal val durationFieldLabel: @Composable () -> Unit = {
    Text(text = "المدة (أيام)")
}

internal val calculateInterestButtonLabel: @Composable RowScope.() -> Unit = {
    Text(text = "احسب الفائدة")
}

internal val nameFieldLabel: @Composable () -> Unit = {
    Text(text = "الاسم")
}

internal val contactFieldLabel: @Composable () -> Unit = {
    Text(text = "وسيلة التواصل (هاتف أو بريد)")
}

internal val subjectFieldLabel: @Composable () -> Unit = {
    Text(text = "موضوع القضية/الاستفسار")
}

internal val detailsFieldLabel: @Composable () -> Unit = {
    Text(text = "التفاصيل")
}

internal val sendRequestButtonLabel: @Composable RowScope.() -> Unit = {
    Text(text = "أرسل الطلب")
}

internal val checkUpdateButtonLabel: @Composable RowScope.() -> Unit = {
    Text(text = "التحقق من وجود تحديث")
}

internal val consultationButtonLabel: @Composable RowScope.() -> Unit = {
    Text(text = "اطلب استشارة من محامٍ")
}

internal val moreButtonLabel: @Composable RowScope.() -> Unit = {
    Text(text = "المزيد")
}
