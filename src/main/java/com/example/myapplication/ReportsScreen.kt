/*
 * Loads one employee's report summary when the screen opens and lists it inside InfoScreenFrame.
 * The LaunchedEffect writes two pieces of state. The summary is set only on a successful reply.
 * The message starts as "Loading…" and ends blank on success, as the server's text on a refused
 * reply, or as a network notice on any exception.
 */
package com.example.myapplication

import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.text.font.FontWeight
import com.example.myapplication.api.ReportsSummaryResponse
import com.example.myapplication.ui.theme.TextPrimary
import com.example.myapplication.ui.theme.TextSecondary

/** The month's report: visits, orders, sales, collections and pending requests, then its sections. */
@Composable
fun ReportsScreen(employeeId: String, token: String, onBack: () -> Unit) {
    val summary = remember { mutableStateOf<ReportsSummaryResponse?>(null) }
    val message = remember { mutableStateOf("Loading…") }
    LaunchedEffect(employeeId, token) {
        // The fold turns every outcome into the message text. A refused reply with a null message
        // yields a blank one, so no message row is shown.
        message.value = runCatching { ReportsSummaryCall(employeeId, token)() }.fold(
            { if (it.success) { summary.value = it; "" } else it.message.orEmpty() },
            { "Network error. Check your connection and retry." },
        )
    }
    val s = summary.value
    InfoScreenFrame("Reports", onBack) {
        if (message.value.isNotBlank()) item { Text(message.value, color = TextSecondary) }
        if (s != null) {
            item { Text(s.periodLabel, color = TextPrimary, fontWeight = FontWeight.Bold) }
            item { InfoLine("Visits", s.visits.toString()) }
            item { InfoLine("Orders", s.orders.toString()) }
            item { InfoLine("Sales", formatMoneyFull(s.salesAmount)) }
            item { InfoLine("Collections", formatMoneyFull(s.collectionsAmount)) }
            item { InfoLine("Pending requests", s.pendingRequests.toString()) }
            // Each section becomes one row, with its value and trend joined by two spaces.
            items(s.sections) { InfoLine(it.title, "${it.value}  ${it.trend}") }
        }
    }
}
