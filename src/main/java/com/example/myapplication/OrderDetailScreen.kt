package com.example.myapplication

import android.util.Log
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.myapplication.api.OrderDetailItem
import com.example.myapplication.api.OrderDetailResponse
import com.example.myapplication.ui.theme.textSecondary
import kotlinx.coroutines.launch
import java.util.Locale

private val ITEM_STATUSES = listOf("Pending", "Delivered", "Cancelled")

/** Status colours of an order item. */
internal fun orderItemStatusUiInfo(status: String?): OrderItemStatusUiInfo = when (status) {
    "Delivered" -> OrderItemStatusUiInfo(Color(0xFF0B6B3A), Color(0xFFE6F4EA), Color(0xFF0B6B3A))
    "Cancelled" -> OrderItemStatusUiInfo(Color(0xFFC62828), Color(0xFFFDECEA), Color(0xFFC62828))
    else -> OrderItemStatusUiInfo(Color(0xFFEF6C00), Color(0xFFFFF3E0), Color(0xFF8A4B00))
}

/** Loads the order into [orderDetail]; each item's chosen status starts as its stored one (keyed by item id). */
suspend fun loadOrderDetail(
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    prefsEmployeeId: String,
    prefsToken: String,
    orderId: String,
    orderDetail: MutableState<OrderDetailResponse?>,
    itemDraftStatus: MutableState<Map<String, String?>>,
) {
    isLoading.value = true
    errorMessage.value = null
    try {
        val response = requestOrderDetail(prefsEmployeeId, prefsToken, orderId)
        if (response.success) {
            orderDetail.value = response
            itemDraftStatus.value = response.items.associate { it.id.toString() to it.status }
        } else {
            errorMessage.value = response.message ?: "Unable to load the order."
        }
    } catch (e: Exception) {
        Log.w("OrderDetailScreen", "Order detail failed", e)
        errorMessage.value = "Unable to load the order. Check your connection."
    } finally {
        isLoading.value = false
    }
}

/** One order: its lines with their delivery status, which can be changed line by line. */
@Composable
fun OrderDetailScreen(employeeId: String, token: String, orderId: String, onBack: () -> Unit) {
    val scope = rememberCoroutineScope()
    val isLoading = remember { mutableStateOf(false) }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    val orderDetail = remember { mutableStateOf<OrderDetailResponse?>(null) }
    val itemDraftStatus = remember { mutableStateOf<Map<String, String?>>(emptyMap()) }
    val showErrorDialog = remember { mutableStateOf<String?>(null) }
    val showTick = remember { mutableStateOf(false) }
    BackHandler(onBack = onBack)
    LaunchedEffect(orderId) {
        refreshOrderDetail(isLoading, errorMessage, employeeId, token, orderId, orderDetail, itemDraftStatus)
    }
    val detail = orderDetail.value
    Column(Modifier.fillMaxSize().statusBarsPadding().padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Rounded.ArrowBack, contentDescription = "Back") }
            Text(orderId, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
            if (showTick.value) Text("✓ Updated", color = Color(0xFF0B6B3A), fontWeight = FontWeight.Bold)
        }
        if (isLoading.value) Text("Loading…", color = textSecondary)
        errorMessage.value?.let { Text(it, color = Color(0xFFC62828)) }
        if (detail != null) {
            Text(
                "${detail.customerName} · ${detail.createdAt} · ₹${"%.2f".format(Locale.US, detail.grandTotal)}",
                color = textSecondary,
            )
            LazyColumn(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                items(detail.items.size, key = KeyAtIndex({ (it as OrderDetailItem).id }, detail.items)) { index ->
                    val item = detail.items[index]
                    val ui = orderItemStatusUiInfo(item.status)
                    val draft = itemDraftStatus.value[item.id.toString()] ?: item.status
                    Column(Modifier.fillMaxWidth().background(ui.bgColor, RoundedCornerShape(12.dp)).padding(12.dp)) {
                        Row {
                            Text(item.productName, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                            Text(item.status, color = ui.textColor, fontWeight = FontWeight.SemiBold)
                        }
                        Text(
                            "Batch ${item.batchNo.orEmpty()} · " + PackingUnits.formatHierarchy(
                                item.quantity, item.packing, item.category, item.stripsPerBox, item.unitsPerBox, item.baseUnit,
                            ).line() + " · ₹${"%.2f".format(Locale.US, item.totalWithTax)}",
                            color = textSecondary, style = MaterialTheme.typography.bodySmall,
                        )
                        Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                            ITEM_STATUSES.forEach { status ->
                                FilterChip(
                                    selected = draft == status,
                                    onClick = { itemDraftStatus.value = itemDraftStatus.value + (item.id.toString() to status) },
                                    label = { Text(status) },
                                )
                            }
                        }
                        TextButton(
                            enabled = draft != item.status,
                            onClick = {
                                scope.launch {
                                    updateOrderItemStatus(
                                        scope, showErrorDialog, employeeId, token, orderId, item, draft, showTick,
                                        isLoading, errorMessage, orderDetail, itemDraftStatus,
                                    )
                                }
                            },
                        ) { Text("Save") }
                    }
                }
            }
        }
    }
    showErrorDialog.value?.let { message ->
        AlertDialog(
            onDismissRequest = { showErrorDialog.value = null },
            title = { Text("Status not updated") },
            text = { Text(message) },
            confirmButton = { TextButton(onClick = { showErrorDialog.value = null }) { Text("OK") } },
        )
    }
}
