package com.jaltarel.lawyer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import java.time.LocalDate
import java.time.format.DateTimeParseException
import java.util.Locale

/** The deadline and simple-interest calculators. */
@Composable
fun CalculatorsScreen() {
    var date by remember { mutableStateOf("") }
    var period by remember { mutableStateOf("") }
    var distance by remember { mutableStateOf("") }
    var deadline by remember { mutableStateOf<String?>(null) }
    var amount by remember { mutableStateOf("") }
    var rate by remember { mutableStateOf("") }
    var days by remember { mutableStateOf("") }
    var interest by remember { mutableStateOf<String?>(null) }
    val number = KeyboardOptions(keyboardType = KeyboardType.Number)

    ScreenColumn {
        Text("الحاسبات", color = Navy, style = MaterialTheme.typography.headlineMedium)
        CalculatorCard("آخر يوم في الميعاد") {
            OutlinedTextField(date, { date = it }, label = judgmentDateFieldLabel, modifier = Modifier.fillMaxWidth(), singleLine = true)
            OutlinedTextField(period, { period = it }, label = durationFieldLabel, modifier = Modifier.fillMaxWidth(), singleLine = true, keyboardOptions = number)
            OutlinedTextField(distance, { distance = it }, label = distanceFieldLabel, modifier = Modifier.fillMaxWidth(), singleLine = true, keyboardOptions = number)
            Button(onClick = { deadline = deadlineText(date, period, distance) }, colors = ButtonDefaults.buttonColors(containerColor = Gold, contentColor = Navy), content = calculateDeadlineButtonLabel)
            deadline?.let { Text(it, color = InkText, style = MaterialTheme.typography.bodyLarge) }
        }
        CalculatorCard("الفائدة البسيطة") {
            OutlinedTextField(amount, { amount = it }, label = amountFieldLabel, modifier = Modifier.fillMaxWidth(), singleLine = true, keyboardOptions = number)
            OutlinedTextField(rate, { rate = it }, label = annualRateFieldLabel, modifier = Modifier.fillMaxWidth(), singleLine = true, keyboardOptions = number)
            OutlinedTextField(days, { days = it }, label = durationFieldLabel, modifier = Modifier.fillMaxWidth(), singleLine = true, keyboardOptions = number)
            Button(onClick = { interest = interestText(amount, rate, days) }, colors = ButtonDefaults.buttonColors(containerColor = Gold, contentColor = Navy), content = calculateInterestButtonLabel)
            interest?.let { Text(it, color = InkText, style = MaterialTheme.typography.bodyLarge) }
        }
    }
}

@Composable
private fun CalculatorCard(title: String, content: @Composable () -> Unit) {
    Card(colors = CardDefaults.cardColors(containerColor = Color.White), modifier = Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(title, color = Navy, style = MaterialTheme.typography.titleMedium)
            content()
        }
    }
}

/** The last day for a judgment date (yyyy-MM-dd), a period in days and an optional distance in km. */
private fun deadlineText(date: String, period: String, distance: String): String {
    val start = try { LocalDate.parse(date.trim()) } catch (_: DateTimeParseException) { return "اكتب التاريخ بصيغة yyyy-MM-dd، مثل 2025-03-15." }
    val days = period.trim().toIntOrNull() ?: return "اكتب المدة عددًا صحيحًا من الأيام."
    val km = if (distance.isBlank()) 0 else distance.trim().toIntOrNull() ?: return "اكتب المسافة عددًا صحيحًا بالكيلومتر."
    val r = DeadlineCalc.lastDay(start, days, km)
    return "آخر يوم: ${r.lastDay}\nالمدة ${r.baseDays} يومًا + ميعاد مسافة ${r.distanceDays} + امتداد للعطلة ${r.holidayExtension}"
}

/** The simple interest on an amount at a yearly rate (%) for a number of days. */
private fun interestText(amount: String, rate: String, days: String): String {
    val principal = amount.trim().toDoubleOrNull()
    val percent = rate.trim().toDoubleOrNull()
    val n = days.trim().toIntOrNull()
    if (principal == null || percent == null || n == null) return "اكتب المبلغ والنسبة والمدة أرقامًا."
    return "الفائدة: %.2f جنيه".format(Locale.ROOT, DeadlineCalc.simpleInterest(principal, percent, n))
}
