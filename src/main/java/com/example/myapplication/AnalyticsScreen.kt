/*
 * Loads one analytics summary for the employee and token and shows it as labelled lines inside
 * InfoScreenFrame. A status row sits above the figures. It shows a loading text, the server's
 * message or a network error, and a successful fetch blanks it.
 */
package com.example.myapplication

import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.text.font.FontWeight
import com.example.myapplication.api.AnalyticsSummaryResponse
import com.example.myapplication.ui.theme.TextPrimary
import com.example.myapplication.ui.theme.TextSecondary
import java.util.Locale

/** The employee's sales KPIs and growth against the previous month. */
@Composable
fun AnalyticsScreen(employeeId: String, token: String, onBack: () -> Unit) {
    // Stays null until a response arrives with success set; while it is null, only the status row
    // is composed.
    val summary = remember { mutableStateOf<AnalyticsSummaryResponse?>(null) }
    val message = remember { mutableStateOf("Loading…") }
    LaunchedEffect(employeeId, token) {
        // A successful call with success=true stores the response and returns "", which hides the
        // status row. success=false leaves summary null and shows the server's message, or nothing
        // if it sent none. A thrown exception shows the fixed network text.
        message.value = runCatching { AnalyticsSummaryFetcher.fetch(employeeId, token) }.fold(
            { if (it.success) { summary.value = it; "" } else it.message.orEmpty() },
            { "Network error. Check your connection and retry." },
        )
    }
    val s = summary.value
    InfoScreenFrame("Analytics", onBack) {
        if (message.value.isNotBlank()) item { Text(message.value, color = TextSecondary) }
        if (s != null) {
            item { Text(s.periodLabel, color = TextPrimary, fontWeight = FontWeight.Bold) }
            item { InfoLine("Average daily sales", formatMoneyFull(s.avgDailySales)) }
            item { InfoLine("Average order value", formatMoneyFull(s.avgOrderValue)) }
            // Locale.US keeps the decimal point a dot on every device locale; for example, 12.34
            // renders as "12.3%".
            item { InfoLine("Conversion rate", "%.1f%%".format(Locale.US, s.conversionRate)) }
            item { InfoLine("Visit efficiency", "%.1f%%".format(Locale.US, s.visitEfficiency)) }
            item { InfoLine("Orders (cancelled)", "${s.overallOrders} (${s.cancelledOrders})") }
            item { InfoLine("Cancellation ratio", "%.1f%%".format(Locale.US, s.cancellationRatio)) }
            item { InfoLine(s.currentPeriodShort, formatMoneyFull(s.currentMonthSales)) }
            item { InfoLine(s.previousPeriodShort, formatMoneyFull(s.previousMonthSales)) }
            // "%+" always prints a sign, so 5.0 shows "+5.0%" and -3.2 shows "-3.2%". When growth
            // is not available, the server's note replaces the figure.
            item { InfoLine("Growth", if (s.growthAvailable) "%+.1f%%".format(Locale.US, s.growthRatio) else s.growthNote) }
            // One row per KPI, with the value and its change joined by two spaces.
            items(s.kpis) { InfoLine(it.title, "${it.value}  ${it.change}") }
        }
    }
}
