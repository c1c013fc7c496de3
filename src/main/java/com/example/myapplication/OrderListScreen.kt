/*
 * Lists one day's orders with a status filter, and hands the whole screen to the order detail when
 * a row is tapped. The day is chosen from the last seven days, counted in the Asia/Kolkata zone.
 * Every chip tap goes through load, which stores the chosen date and status before the request;
 * orderListScreenLoadOrders then fills the summary and entries from a coroutine. The open order
 * id, date and status are kept with rememberSaveable. The fetched data is held in plain remembered
 * state and fetched again by the LaunchedEffect.
 */
package com.example.myapplication

import android.util.Log
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableDoubleState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.myapplication.api.OrderListEntry
import com.example.myapplication.ui.theme.dividerColor
import com.example.myapplication.ui.theme.textSecondary
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Status values passed to the fetcher; "All" is the initial choice.
 */
private val ORDER_STATUS_FILTERS = listOf("All", "Pending", "Delivered", "Cancelled")

/** Loads the orders of one day and status into the list's states; the list empties while a failure is shown. */
fun orderListScreenLoadOrders(
    scope: CoroutineScope,
    selectedDateKey: MutableState<String>,
    selectedStatusFilter: MutableState<String>,
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String>,
    employeeId: String,
    token: String,
    dateLabel: MutableState<String>,
    totalOrders: MutableIntState,
    totalAmount: MutableDoubleState,
    averageOrderValue: MutableDoubleState,
    entries: MutableState<List<OrderListEntry>>,
    dateKey: String,
    statusFilter: String,
) {
    // The selection is updated before the fetch, so the chips show the new choice at once even if
    // the request later fails.
    selectedDateKey.value = dateKey
    selectedStatusFilter.value = statusFilter
    isLoading.value = true
    // An empty string means no error, since the screen shows only non-blank messages.
    errorMessage.value = ""
    scope.launch {
        try {
            val response = OrderListResponseFetcher(employeeId, token, dateKey, statusFilter).fetch()
            // Only success replaces the summary. On failure, dateLabel and the totals keep their
            // earlier values while the entries are emptied.
            if (response.success) {
                dateLabel.value = response.dateLabel
                totalOrders.intValue = response.totalOrders
                totalAmount.doubleValue = response.totalAmount
                averageOrderValue.doubleValue = response.averageOrderValue
                entries.value = response.entries
            } else {
                errorMessage.value = response.message ?: "Unable to load orders."
                entries.value = emptyList()
            }
        } catch (e: Exception) {
            Log.w("OrderListScreen", "Order list failed", e)
            errorMessage.value = "Unable to load orders. Check your connection."
            entries.value = emptyList()
        } finally {
            // Runs on every path, so a thrown exception cannot leave the loading text on screen.
            isLoading.value = false
        }
    }
}

/** Orders taken on a chosen day (the last week), by status; a row opens the order's detail. */
@Composable
fun OrderListScreen(employeeId: String, token: String, onBack: () -> Unit) {
    // While an order id is set, the detail screen replaces the whole list. The detail's back
    // action clears the id, which brings the list back.
    val openOrderId = rememberSaveable { mutableStateOf<String?>(null) }
    val orderId = openOrderId.value
    if (orderId != null) {
        OrderDetailScreen(employeeId, token, orderId, onBack = { openOrderId.value = null })
        // Returning early here means none of the list's state or effects below are composed while
        // the detail is open.
        return
    }
    val scope = rememberCoroutineScope()
    // today is computed again on each composition, but dateOptions is remembered, so the seven
    // options stay as first computed.
    val today = LocalDate.now(ZoneId.of("Asia/Kolkata"))
    // Index 0 is today and index 6 is six days earlier. Each entry pairs the ISO yyyy-MM-dd key
    // passed to the fetcher with a "dd MMM" label shown on the chip.
    val dateOptions = remember {
        (0..6).map { today.minusDays(it.toLong()) }
            .map { it.toString() to it.format(DateTimeFormatter.ofPattern("dd MMM", Locale.ENGLISH)) }
    }
    // Starts on today, the first option.
    val selectedDateKey = rememberSaveable { mutableStateOf(dateOptions.first().first) }
    val selectedStatusFilter = rememberSaveable { mutableStateOf("All") }
    val isLoading = remember { mutableStateOf(false) }
    val errorMessage = remember { mutableStateOf("") }
    val dateLabel = remember { mutableStateOf("") }
    val totalOrders = remember { mutableIntStateOf(0) }
    val totalAmount = remember { mutableDoubleStateOf(0.0) }
    val averageOrderValue = remember { mutableDoubleStateOf(0.0) }
    val entries = remember { mutableStateOf<List<OrderListEntry>>(emptyList()) }
    // Single entry point for reloading, shared by the initial effect, the date chips and the
    // status chips.
    val load: (String, String) -> Unit = { dateKey, status ->
        orderListScreenLoadOrders(
            scope, selectedDateKey, selectedStatusFilter, isLoading, errorMessage, employeeId, token, dateLabel,
            totalOrders, totalAmount, averageOrderValue, entries, dateKey, status,
        )
    }
    BackHandler(onBack = onBack)
    // Keyed on the credentials, so the first load uses whatever date and status the saveable
    // states hold.
    LaunchedEffect(employeeId, token) { load(selectedDateKey.value, selectedStatusFilter.value) }

    Column(Modifier.fillMaxSize().statusBarsPadding().padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Rounded.ArrowBack, contentDescription = "Back") }
            Text("Order List", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
        }
        LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Date chips are keyed by their ISO key, and the key lookup is forced non-null.
            // orderListItem renders each chip and receives every shared state so that a tap can
            // reload.
            items(
                dateOptions.size,
                key = OrderListItemKey({ (it as Pair<*, *>).first }, dateOptions).let { byIndex -> { i: Int -> byIndex(i)!! } },
                contentType = OrderListItemContentType(OrderListItemNullKey, dateOptions),
            ) { index ->
                orderListItem(
                    dateOptions, index, scope, employeeId, token, selectedDateKey, selectedStatusFilter, isLoading,
                    errorMessage, dateLabel, totalOrders, totalAmount, averageOrderValue, entries, dateOptions,
                )
            }
        }
        Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            // A status chip reloads with the currently selected date. Tapping the chip that is
            // already selected still fetches again.
            ORDER_STATUS_FILTERS.forEach { status ->
                FilterChip(
                    selected = selectedStatusFilter.value == status,
                    onClick = { load(selectedDateKey.value, status) },
                    label = { Text(status) },
                )
            }
        }
        // Totals use Locale.US with two decimals; for example, a total of 1500 and an average of
        // 375 print as ₹1500.00 and ₹375.00.
        Text(
            "${dateLabel.value} · ${totalOrders.intValue} orders · ₹${"%.2f".format(Locale.US, totalAmount.doubleValue)}" +
                " · avg ₹${"%.2f".format(Locale.US, averageOrderValue.doubleValue)}",
            color = textSecondary,
        )
        if (isLoading.value) Text("Loading…", color = textSecondary)
        if (errorMessage.value.isNotBlank()) Text(errorMessage.value, color = Color(0xFFC62828))
        LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Rows are keyed through KeyAtIndex by order id, read from the same list the rows
            // index into.
            items(entries.value.size, key = KeyAtIndex({ (it as OrderListEntry).orderId }, entries.value)) { index ->
                val entry = entries.value[index]
                Column(
                    Modifier.fillMaxWidth().border(1.dp, dividerColor, RoundedCornerShape(12.dp))
                        .clickable { openOrderId.value = entry.orderId }.padding(12.dp)
                ) {
                    Row {
                        Text(entry.orderId, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                        Text(entry.statusLabel, fontWeight = FontWeight.SemiBold)
                    }
                    Text(entry.customerName, color = textSecondary)
                    // takeLast(8) keeps the last eight characters of createdAt, which is the time
                    // when the string ends in HH:mm:ss. Shorter strings are shown whole.
                    Text(
                        "${entry.totalItems} items · ₹${"%.2f".format(Locale.US, entry.grandTotal)} · ${entry.createdAt.takeLast(8)}",
                        color = textSecondary, style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        }
    }
}
