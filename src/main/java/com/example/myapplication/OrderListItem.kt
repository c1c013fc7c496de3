/*
 * Draws one date-filter chip and reloads the order list when it is tapped. The chip reads its
 * value and label pair from items. It compares the value with the shared selectedDateKey state to
 * pick selected or unselected colours. On click it stores the new key, then passes every shared
 * screen state to orderListScreenLoadOrders, so that call can update the loading flag, error,
 * label, totals and entries.
 */
package com.example.myapplication

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableDoubleState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.myapplication.api.OrderListEntry
import com.example.myapplication.ui.theme.dividerColor
import com.example.myapplication.ui.theme.primaryTeal
import com.example.myapplication.ui.theme.surfaceCard
import com.example.myapplication.ui.theme.textSecondary
import kotlinx.coroutines.CoroutineScope

@Composable
fun LazyItemScope.orderListItem(
    items: List<Pair<String, String>>,
    index: Int,
    scope: CoroutineScope,
    employeeId: String,
    token: String,
    selectedDateKey: MutableState<String>,
    selectedStatusFilter: MutableState<String>,
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String>,
    dateLabel: MutableState<String>,
    totalOrders: MutableIntState,
    totalAmount: MutableDoubleState,
    averageOrderValue: MutableDoubleState,
    entries: MutableState<List<OrderListEntry>>,
    dateOptions: List<Pair<String, String>>
) {
    // Each item is a key and display-label pair, and index must be inside items or this throws.
    val (value, label) = items[index]
    val isSelected = value == selectedDateKey.value
    // Selecting a date chip reloads orders with the status filter current at click time.
    val onClick: () -> Unit = remember(value, scope, employeeId, token) {
        {
            // The key is written before the load call, so the chip is marked selected right away.
            selectedDateKey.value = value
            orderListScreenLoadOrders(
                scope,
                selectedDateKey,
                selectedStatusFilter,
                isLoading,
                errorMessage,
                employeeId,
                token,
                dateLabel,
                totalOrders,
                totalAmount,
                averageOrderValue,
                entries,
                value,
                selectedStatusFilter.value
            );
        }
    }
    // RoundedCornerShape(50) means 50 percent corners, giving a fully rounded pill; a selected
    // chip gets a teal fill and border.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(50))
            .background(if (isSelected) primaryTeal else surfaceCard)
            .border(1.dp, if (isSelected) primaryTeal else dividerColor, RoundedCornerShape(50))
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 8.dp)
    ) {
        Text(
            text = if (value == dateOptions.first().first) "Today" else label,
            color = if (isSelected) Color.White else textSecondary,
            fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal,
            style = MaterialTheme.typography.labelMedium
        );
    }
}
