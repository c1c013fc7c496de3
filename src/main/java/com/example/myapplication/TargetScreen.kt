/*
 * Loads the employee's target and incentive summary once per session and lists it, followed by one
 * card per monthly entry. The effect sets the target only on a successful reply. The message
 * starts as "Loading…", ends blank on success, shows the server's text on a refused reply, and
 * shows a network notice on any exception.
 */
package com.example.myapplication

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.myapplication.api.TargetAchievementResponse
import com.example.myapplication.ui.theme.TextPrimary
import com.example.myapplication.ui.theme.TextSecondary

/** This month's target against what is achieved, the incentives earned and paid, and the monthly record. */
@Composable
fun TargetScreen(employeeId: String, token: String, onBack: () -> Unit) {
    val target = remember { mutableStateOf<TargetAchievementResponse?>(null) }
    val message = remember { mutableStateOf("Loading…") }
    LaunchedEffect(employeeId, token) {
        message.value = runCatching { loadTargetAchievement(employeeId, token) }.fold(
            { if (it.success) { target.value = it; "" } else it.message.orEmpty() },
            { "Network error. Check your connection and retry." },
        )
    }
    // The state is read once per composition, so the branches below all see one snapshot.
    val t = target.value
    InfoScreenFrame("Target & Incentives", onBack) {
        if (message.value.isNotBlank()) item { Text(message.value, color = TextSecondary) }
        if (t != null) {
            // A null customer name shows as an empty bold line.
            item { Text(t.customerName.orEmpty(), color = TextPrimary, fontWeight = FontWeight.Bold) }
            // Missing target or achieved amounts are shown as zero rather than hidden.
            item { InfoLine("Target", formatMoneyFull(t.targetAmount ?: 0.0)) }
            item { InfoLine("Achieved", formatMoneyFull(t.achievementAmount ?: 0.0)) }
            // The incentive and paid amounts are formatted as given, with no null fallback.
            item { InfoLine("Today's incentive", formatMoneyFull(t.todayIncentive)) }
            item { InfoLine("This month's incentive", formatMoneyFull(t.monthIncentive)) }
            item { InfoLine("Incentive paid", formatMoneyFull(t.totalPaid)) }
            // Each entry card shows its month and status, target against achieved, and earned
            // incentive. The remarks line appears only when remarks are present.
            items(t.entries) { entry ->
                Card(Modifier.fillMaxWidth(), colors = CardDefaults.cardColors(containerColor = Color.White)) {
                    Column(Modifier.padding(12.dp)) {
                        InfoLine(entry.monthYear, entry.status)
                        InfoLine("Target / achieved", "${formatMoneyFull(entry.saleTarget)} / ${formatMoneyFull(entry.achievedTarget)}")
                        InfoLine("Incentive", formatMoneyFull(entry.earnedIncentive))
                        entry.remarks?.let { Text(it, color = TextSecondary) }
                    }
                }
            }
        }
    }
}
