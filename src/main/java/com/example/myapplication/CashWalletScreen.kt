package com.example.myapplication

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.myapplication.api.AuthService
import com.example.myapplication.api.CashTransferHistoryItem
import com.example.myapplication.api.CashTransferHistoryRequest
import com.example.myapplication.api.CashWalletSummaryRequest
import com.example.myapplication.api.CreateCompanyUpiSettlementRequest
import com.example.myapplication.ui.theme.NavPayment
import com.example.myapplication.ui.theme.SurfaceLight
import com.example.myapplication.ui.theme.TextSecondary
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** How often an open company settlement is asked for its status. */
private const val SETTLEMENT_POLL_MS = 3_000L

/**
 * The cash wallet ("drawer" tile): the cash and cheques the employee holds, the company UPI settlement (Pay Online) and its
 * status, and the wallet's history of collections and transfers.
 */
@Composable
fun CashWalletScreen(employeeId: String, token: String, onBack: () -> Unit, employeeName: String = "") {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val walletBalance = remember { mutableDoubleStateOf(0.0) }
    val pendingChequeAmount = remember { mutableDoubleStateOf(0.0) }
    val pendingChequeCount = remember { mutableIntStateOf(0) }
    val heldChequeAmount = remember { mutableDoubleStateOf(0.0) }
    val heldChequeCount = remember { mutableIntStateOf(0) }
    val name = remember { mutableStateOf(employeeName) }
    val walletTimestamp = remember { mutableStateOf("") }
    val companySettlementStatus = remember { mutableStateOf("") }
    val companySettlementMessage = remember { mutableStateOf("") }
    val companySettlementPolling = remember { mutableStateOf(false) }
    val companySettlementProcessing = remember { mutableStateOf(false) }
    val companySettlementBusy = remember { mutableStateOf(false) }
    val history = remember { mutableStateOf<List<CashTransferHistoryUiItem>>(emptyList()) }
    val historyError = remember { mutableStateOf<String?>(null) }

    LaunchedEffect(Unit) {
        refreshWalletBalance(
            scope, employeeId, token, walletBalance, pendingChequeAmount, pendingChequeCount, heldChequeAmount,
            heldChequeCount, name, walletTimestamp,
        )
        launch {
            // The latest settlement (no id): an open one starts the polling.
            checkCompanySettlementStatus(
                employeeId, token, null, companySettlementStatus, walletBalance, companySettlementMessage,
                companySettlementPolling, companySettlementProcessing, companySettlementBusy, context, scope,
                pendingChequeAmount, pendingChequeCount, heldChequeAmount, heldChequeCount, name, walletTimestamp,
            )
        }
        try {
            val response = runApiWithRetry {
                AuthService.api.getCashTransferHistory(CashTransferHistoryRequest(employeeId = employeeId, token = token))
            }
            if (response.success) history.value = response.transfers.map { it.toUiItem(employeeId) }
            else historyError.value = response.message ?: "Could not load the history."
        } catch (e: Exception) {
            historyError.value = "Could not load the history: ${e.message}"
        }
    }

    BackHandler { onBack() }
    Column(Modifier.fillMaxSize().background(SurfaceLight)) {
        Row(Modifier.fillMaxWidth().background(NavPayment).padding(4.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = Color.White)
            }
            Text("Cash wallet", color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.weight(1f))
            TextButton(
                onClick = {
                    scope.launch {
                        try {
                            val response = AuthService.api.createUpiSettle(CreateCompanyUpiSettlementRequest(employeeId = employeeId, token = token))
                            if (!response.success || response.settlementId == null) {
                                showToast(context, response.message ?: "Could not start the settlement.")
                                return@launch
                            }
                            response.checkoutUrl?.let {
                                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                            }
                            checkCompanySettlementStatus(
                                employeeId, token, response.settlementId, companySettlementStatus, walletBalance,
                                companySettlementMessage, companySettlementPolling, companySettlementProcessing,
                                companySettlementBusy, context, scope, pendingChequeAmount, pendingChequeCount,
                                heldChequeAmount, heldChequeCount, name, walletTimestamp,
                            )
                        } catch (e: Exception) {
                            showToast(context, "Could not start the settlement: ${e.message}")
                        }
                    }
                },
            ) { Text("Pay Online", color = Color.White) }
        }
        Column(Modifier.padding(12.dp)) {
            Text("Wallet balance ₹%.2f".format(walletBalance.doubleValue), fontSize = 22.sp, fontWeight = FontWeight.Bold)
            Text("Pending cheques: %d (₹%.2f)".format(pendingChequeCount.intValue, pendingChequeAmount.doubleValue))
            Text("Held cheques: %d (₹%.2f)".format(heldChequeCount.intValue, heldChequeAmount.doubleValue))
            if (walletTimestamp.value.isNotEmpty()) Text("Updated ${walletTimestamp.value}", color = TextSecondary, fontSize = 12.sp)
            if (companySettlementMessage.value.isNotEmpty()) {
                Text("Company settlement: ${companySettlementMessage.value}", modifier = Modifier.padding(top = 8.dp))
            }
            Text("History", fontWeight = FontWeight.SemiBold, modifier = Modifier.padding(top = 12.dp))
            historyError.value?.let { Text(it, color = Color.Red) }
        }
        val items = history.value
        val content = HistoryItemContent(items)
        LazyColumn(Modifier.fillMaxSize()) {
            items(items.size, contentType = HistoryItemContentType({ it.entryType }, items)) { index ->
                with(content) { Content(index) }
            }
        }
    }
}

/** Refetches the wallet's cash and cheque figures into the given states. */
internal fun refreshWalletBalance(
    scope: CoroutineScope,
    employeeId: String,
    token: String,
    walletBalance: MutableDoubleState,
    pendingChequeAmount: MutableDoubleState,
    pendingChequeCount: MutableIntState,
    heldChequeAmount: MutableDoubleState,
    heldChequeCount: MutableIntState,
    employeeName: MutableState<String>,
    walletTimestamp: MutableState<String>,
) {
    scope.launch {
        try {
            val response = runApiWithRetry {
                AuthService.api.getCashWalletSummary(CashWalletSummaryRequest(employeeId = employeeId, token = token))
            }
            if (response.success) {
                walletBalance.doubleValue = response.cashWalletBalance ?: response.cashWalletGrossBalance ?: 0.0
                pendingChequeAmount.doubleValue = response.pendingChequeAmount ?: 0.0
                pendingChequeCount.intValue = response.pendingChequeCount ?: 0
                heldChequeAmount.doubleValue = response.heldChequeAmount ?: 0.0
                heldChequeCount.intValue = response.heldChequeCount ?: 0
                walletTimestamp.value = SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.ENGLISH).format(Date())
            }
        } catch (_: Exception) { }
    }
}

/** Asks for the settlement's status every few seconds while polling stays on (a final status turns it off). */
internal fun pollUpiSettleStatus(
    scope: CoroutineScope,
    employeeId: String,
    token: String,
    companySettlementPolling: MutableState<Boolean>,
    companySettlementStatus: MutableState<String>,
    companySettlementMessage: MutableState<String>,
    walletBalance: MutableDoubleState,
    companySettlementProcessing: MutableState<Boolean>,
    companySettlementBusy: MutableState<Boolean>,
    context: Context,
    pendingChequeAmount: MutableDoubleState,
    pendingChequeCount: MutableIntState,
    heldChequeAmount: MutableDoubleState,
    heldChequeCount: MutableIntState,
    employeeName: MutableState<String>,
    walletTimestamp: MutableState<String>,
    sid: String?,
) {
    companySettlementPolling.value = true
    scope.launch {
        while (companySettlementPolling.value) {
            delay(SETTLEMENT_POLL_MS)
            checkCompanySettlementStatus(
                employeeId, token, sid, companySettlementStatus, walletBalance, companySettlementMessage,
                companySettlementPolling, companySettlementProcessing, companySettlementBusy, context, scope,
                pendingChequeAmount, pendingChequeCount, heldChequeAmount, heldChequeCount, employeeName, walletTimestamp,
            )
        }
    }
}

/** A history entry as the employee sees it: received when it came to them, sent otherwise. */
private fun CashTransferHistoryItem.toUiItem(employeeId: String) = CashTransferHistoryUiItem(
    direction = if (toEmployeeId == employeeId) TransferDirection.RECEIVED else TransferDirection.SENT,
    amount = amount ?: transferAmount ?: receiveAmount ?: 0.0,
    fromName = fromEmployeeName ?: customerName.orEmpty(),
    fromId = fromEmployeeId ?: customerId.orEmpty(),
    toName = toEmployeeName.orEmpty(),
    toId = toEmployeeId.orEmpty(),
    transferDateTime = transferDatetimeIst ?: transferDate ?: receiveDate.orEmpty(),
    transferId = transferId,
    status = status ?: "COMPLETED",
    entryType = type ?: "transfer",
    chequeNumber = chequeNumber.orEmpty(),
    bankName = bankName.orEmpty(),
    customerName = customerName.orEmpty(),
    approvalStatus = approvalStatus.orEmpty(),
)

/** One wallet history entry: who it came from or went to, the amount and when. */
@Composable
fun CashTransferHistoryCard(item: CashTransferHistoryUiItem) {
    val received = item.direction == TransferDirection.RECEIVED
    Card(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
    ) {
        Column(Modifier.padding(12.dp)) {
            Text(
                (if (received) "+ ₹%.2f from %s" else "- ₹%.2f to %s").format(item.amount, if (received) item.fromName else item.toName),
                fontWeight = FontWeight.SemiBold, color = if (received) NavPayment else Color(0xFFB91C1C),
            )
            val cheque = if (item.chequeNumber.isNotEmpty()) " · Cheque ${item.chequeNumber} ${item.bankName}" else ""
            Text("${item.entryType} · ${item.status}$cheque", color = TextSecondary, fontSize = 12.sp)
            Text("${item.transferDateTime} · ${item.transferId}", color = TextSecondary, fontSize = 12.sp)
        }
    }
}
