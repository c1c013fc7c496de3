/*
 * A Compose screen on which a collector takes one customer's payment. The form keeps the method,
 * amount, cheque and link details in remembered states, and releasing the swipe track hands those
 * states to the submit logic, which writes its outcome back into them. Cash and cheques go
 * straight to submitPaymentToServer. Online payments either show a UPI QR dialog, send a payment
 * link that checkSentLinkPayment polls on request, or launch a checkout activity whose launcher
 * callback passes the order on. isSubmittingPayment is raised before any network call and turns
 * the swipe off, and once paymentConfirmationData is set the screen draws only the confirmation
 * view.
 */
package com.example.myapplication

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import androidx.activity.compose.BackHandler
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableDoubleState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.myapplication.api.AuthService
import com.example.myapplication.api.CustomerSearchItemDto
import com.example.myapplication.api.DynamicPaymentQrRequest
import com.example.myapplication.api.SubmitPaymentRequest
import com.example.myapplication.ui.CashfreeCheckoutActivity
import com.example.myapplication.ui.theme.NavPayment
import com.example.myapplication.ui.theme.SurfaceLight
import com.example.myapplication.ui.theme.TextSecondary
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * Both lists are matched elsewhere by their exact strings, such as "Cash" and "Payment Link", so
 * renaming an entry means changing those comparisons too. Index 0 of each list is the default
 * selection.
 */
private val paymentMethods = listOf("Cash", "Cheque", "Online")
/**
 * The submit logic's fallback branch handles "Cashfree" and any other entry, but the final reset
 * of the submitting flag checks the literal "Cashfree".
 */
private val onlineActions = listOf("UPI QR", "Payment Link", "Cashfree")

/**
 * Collects a payment from [customer]: cash, cheque or online (UPI QR, a payment link, Cashfree checkout),
 * confirmed by swiping the handle across the track; the confirmation shows the updated credit balance.
 */
@Composable
fun PaymentScreen(
    employeeId: String,
    token: String,
    customer: CustomerSearchItemDto,
    dueAmount: Double,
    employeeName: String,
    onBack: () -> Unit,
) {
    // Needed only to build the Intent that opens the checkout activity.
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val selectedCustomer = remember { mutableStateOf<CustomerSearchItemDto?>(customer) }
    val paymentError = remember { mutableStateOf<String?>(null) }
    // The amount field is text that starts as the due amount with two decimals, for example 1234.5
    // becomes "1234.50". It is parsed only at submit time.
    val paymentAmount = remember { mutableStateOf("%.2f".format(dueAmount)) }
    val chequeNumber = remember { mutableStateOf("") }
    val bankName = remember { mutableStateOf("") }
    val selectedOnlineAction = remember { mutableStateOf(onlineActions[0]) }
    // Holds "customer" or "other". Only "other" shows the number field and makes it required.
    val linkRecipientType = remember { mutableStateOf("customer") }
    val otherLinkNumber = remember { mutableStateOf("") }
    val isSubmittingPayment = remember { mutableStateOf(false) }
    // Once a link is created, its id, phone and amount are kept here so the status check can ask
    // about that link and label it.
    val sentLinkId = remember { mutableStateOf("") }
    val sentLinkPhone = remember { mutableStateOf("") }
    val sentLinkAmount = remember { mutableDoubleStateOf(0.0) }
    val linkCheckMessage = remember { mutableStateOf("") }
    // Holds "full" or "partial". It is sent to the server only in cash mode.
    val cashAmountOption = remember { mutableStateOf("full") }
    // State for the UPI QR dialog, which the online "UPI QR" branch fills just before it sets
    // showUpiQrDialog.
    val upiQrBitmap = remember { mutableStateOf<Bitmap?>(null) }
    val upiQrTxnId = remember { mutableStateOf("") }
    val upiQrBankNote = remember { mutableStateOf("") }
    val upiQrAmount = remember { mutableDoubleStateOf(0.0) }
    val upiQrCustomerName = remember { mutableStateOf("") }
    val upiQrPayee = remember { mutableStateOf("") }
    val upiQrVpa = remember { mutableStateOf("") }
    val upiQrMessage = remember { mutableStateOf("") }
    val showUpiQrDialog = remember { mutableStateOf(false) }
    // Filled just before the checkout activity launches and read in the launcher callback. The
    // coroutine that started the launch has already returned by then, so this state is what
    // carries the customer and amount to the result.
    val pendingCheckoutCustomer = remember { mutableStateOf<CustomerSearchItemDto?>(null) }
    val pendingCheckoutAmount = remember { mutableDoubleStateOf(0.0) }
    val selectedPaymentMethod = remember { mutableStateOf(paymentMethods[0]) }
    val paymentConfirmationData = remember { mutableStateOf<PaymentConfirmationData?>(null) }
    // The handle's position in pixels, clamped to 0..maxSwipeOffset while it is dragged.
    val swipeOffsetPx = remember { mutableFloatStateOf(0f) }
    // The track width minus the handle width. It is set from the track's measured size and stays 0
    // until the first layout.
    val maxSwipeOffset = remember { mutableFloatStateOf(0f) }

    // These flags are recomputed on every recomposition from the selected method chip, and exactly
    // one of the three is true.
    val isCashMode = selectedPaymentMethod.value == "Cash"
    val isChequeMode = selectedPaymentMethod.value == "Cheque"
    val isOnlineModeRequired = selectedPaymentMethod.value == "Online"
    // Cash and cheques are carried by the collector: they go to the collector's wallet.
    val isWalletCollectionMode = isCashMode || isChequeMode
    // A server string such as "1250.50" parses to 1250.5. A null or non-numeric balance falls back
    // to dueAmount, so the header, and the fallback when the server omits a new balance, use the
    // due figure instead.
    val selectedCreditBalance = customer.creditBalance?.toDoubleOrNull() ?: dueAmount

    // The checkout's result: a verified order is recorded as the payment; anything else leaves it unpaid.
    val cashfreeCheckoutLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val data = result.data
        // Read before the branch because the success path needs the customer saved at launch time.
        val checkoutCustomer = pendingCheckoutCustomer.value
        val orderId = data?.getStringExtra(CashfreeCheckoutActivity.EXTRA_ORDER_ID)
        // All four conditions must hold: activity result OK, the success extra true, a saved
        // customer, and an order id. If any one fails, the else branch runs.
        if (result.resultCode == Activity.RESULT_OK && data?.getBooleanExtra(CashfreeCheckoutActivity.EXTRA_SUCCESS, false) == true &&
            checkoutCustomer != null && orderId != null
        ) {
            // Recording runs in the screen's scope. Its parameters mirror submitPaymentToServer's,
            // with the saved amount and the returned order id added.
            scope.launch {
                try {
                    submitCashfreeCheckout(
                        checkoutCustomer, pendingCheckoutAmount.doubleValue, orderId, isChequeMode, selectedCreditBalance,
                        isCashMode, isOnlineModeRequired, paymentError, employeeId, token, isWalletCollectionMode,
                        employeeName, selectedPaymentMethod, cashAmountOption, chequeNumber, bankName, selectedCustomer,
                        paymentConfirmationData, isSubmittingPayment, pendingCheckoutCustomer, pendingCheckoutAmount,
                    )
                } catch (e: Exception) {
                    // Catches failures thrown out of submitCashfreeCheckout and lowers the
                    // submitting flag so the swipe works again.
                    paymentError.value = "Payment could not be recorded: ${e.message}"
                    isSubmittingPayment.value = false
                }
            }
        } else {
            // Clearing the saved checkout and the submitting flag lets the collector swipe again
            // after a cancelled or failed checkout. The activity's own error text wins over the
            // generic one.
            paymentError.value = data?.getStringExtra(CashfreeCheckoutActivity.EXTRA_ERROR_MESSAGE) ?: "Payment not completed."
            pendingCheckoutCustomer.value = null
            pendingCheckoutAmount.doubleValue = 0.0
            isSubmittingPayment.value = false
        }
    }

    // The confirmation view registers its own back handler, and both handlers lead to onBack.
    BackHandler { onBack() }
    val confirmation = paymentConfirmationData.value
    // Every remember call and the launcher sit above this return, so they keep the same positions
    // and values while only the confirmation is drawn.
    if (confirmation != null) {
        PaymentConfirmationView(confirmation, onDone = onBack)
        return
    }
    // This only checks that a customer exists and the amount field is not blank. Number, cheque
    // and link checks happen at submit time.
    val canConfirmPayment = selectedCustomer.value != null && paymentAmount.value.isNotBlank()
    // The effect restarts whenever either key changes, for example when the amount is cleared or a
    // submission ends. It gives the handle offset to PaymentSwipeResetAction.
    LaunchedEffect(canConfirmPayment, isSubmittingPayment.value) {
        PaymentSwipeResetAction(canConfirmPayment, isSubmittingPayment, swipeOffsetPx).invoke()
    }

    Column(Modifier.fillMaxSize().background(SurfaceLight).verticalScroll(rememberScrollState())) {
        Row(Modifier.fillMaxWidth().background(NavPayment).padding(4.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = Color.White)
            }
            Text("Collect payment", color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        }
        Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(customer.customerName, fontWeight = FontWeight.SemiBold, fontSize = 16.sp)
            Text("Due ₹%.2f · Credit balance ₹%.2f".format(dueAmount, selectedCreditBalance), color = TextSecondary)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Picking a method clears any earlier error so a message for another method is not
                // left on screen.
                paymentMethods.forEach { method ->
                    FilterChip(
                        selected = selectedPaymentMethod.value == method,
                        onClick = { selectedPaymentMethod.value = method; paymentError.value = null },
                        label = { Text(method) },
                    )
                }
            }
            if (isCashMode) {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // "Full due" also rewrites the amount to the due figure. Typing in the amount
                    // field in cash mode flips the chip to "partial", even if the typed value
                    // equals the due amount.
                    FilterChip(
                        selected = cashAmountOption.value == "full",
                        onClick = { cashAmountOption.value = "full"; paymentAmount.value = "%.2f".format(dueAmount) },
                        label = { Text("Full due") },
                    )
                    FilterChip(selected = cashAmountOption.value == "partial", onClick = { cashAmountOption.value = "partial" }, label = { Text("Part payment") })
                }
            }
            OutlinedTextField(
                value = paymentAmount.value,
                onValueChange = { paymentAmount.value = it; if (isCashMode) cashAmountOption.value = "partial" },
                label = { Text("Amount (₹)") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
            if (isChequeMode) {
                OutlinedTextField(chequeNumber.value, { chequeNumber.value = it }, label = { Text("Cheque number") }, singleLine = true, modifier = Modifier.fillMaxWidth())
                OutlinedTextField(bankName.value, { bankName.value = it }, label = { Text("Bank name") }, singleLine = true, modifier = Modifier.fillMaxWidth())
            }
            if (isOnlineModeRequired) {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    onlineActions.forEach { action ->
                        FilterChip(selected = selectedOnlineAction.value == action, onClick = { selectedOnlineAction.value = action }, label = { Text(action) })
                    }
                }
                if (selectedOnlineAction.value == "Payment Link") {
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        FilterChip(selected = linkRecipientType.value == "customer", onClick = { linkRecipientType.value = "customer" }, label = { Text("Customer's mobile") })
                        FilterChip(selected = linkRecipientType.value == "other", onClick = { linkRecipientType.value = "other" }, label = { Text("Other number") })
                    }
                    if (linkRecipientType.value == "other") {
                        OutlinedTextField(otherLinkNumber.value, { otherLinkNumber.value = it }, label = { Text("Mobile number") }, singleLine = true, modifier = Modifier.fillMaxWidth())
                    }
                }
            }
            // Holds every validation, server and checkout error until the next submit or method
            // change replaces it.
            paymentError.value?.let { Text(it, color = Color.Red) }
            // The status section appears once a link has been created, and it stays until
            // sentLinkId is emptied.
            if (sentLinkId.value.isNotEmpty()) {
                Text(linkCheckMessage.value, color = TextSecondary)
                Button(onClick = {
                    scope.launch {
                        // Uses the screen's customer parameter for the name and the amount saved
                        // when the link was sent, not the current text in the field.
                        checkSentLinkPayment(
                            employeeId, token, sentLinkId.value, sentLinkAmount.doubleValue, customer.customerName,
                            linkCheckMessage, paymentConfirmationData,
                        )
                    }
                }) { Text("Check payment status") }
            }
            // The drag is enabled only while a customer and amount are present and no submission
            // is running, which blocks double submits from the UI side.
            SwipeToPayTrack(swipeOffsetPx, maxSwipeOffset, enabled = canConfirmPayment && !isSubmittingPayment.value) {
                // PaymentSwipeSubmitAction receives the track's maximum offset, the 0.8f value and
                // the handle offset, along with every state that paymentScreenSubmitPayment takes.
                PaymentSwipeSubmitAction(
                    maxSwipeOffset.floatValue, 0.8f, swipeOffsetPx, isChequeMode, selectedCreditBalance, isOnlineModeRequired,
                    scope, selectedCustomer, paymentError, paymentAmount, chequeNumber, bankName, selectedOnlineAction,
                    linkRecipientType, otherLinkNumber, isSubmittingPayment, context, employeeId, token, sentLinkId,
                    sentLinkPhone, sentLinkAmount, linkCheckMessage, employeeName, cashAmountOption, upiQrBitmap, upiQrTxnId,
                    upiQrBankNote, upiQrAmount, upiQrCustomerName, upiQrPayee, upiQrVpa, upiQrMessage, showUpiQrDialog,
                    cashfreeCheckoutLauncher, pendingCheckoutCustomer, pendingCheckoutAmount, isCashMode, isWalletCollectionMode,
                    selectedPaymentMethod, paymentConfirmationData,
                ).invoke()
            }
            if (isSubmittingPayment.value) Text("Submitting…", color = TextSecondary)
        }
    }
    // Closing the dialog hides it but keeps the QR state, which is overwritten by the next
    // successful QR.
    if (showUpiQrDialog.value) {
        AlertDialog(
            onDismissRequest = { showUpiQrDialog.value = false },
            confirmButton = { TextButton(onClick = { showUpiQrDialog.value = false }) { Text("Close") } },
            title = { Text("Scan to pay ₹%.2f".format(upiQrAmount.doubleValue)) },
            text = {
                Column {
                    upiQrBitmap.value?.let {
                        Image(
                            it.asImageBitmap(), contentDescription = "UPI QR",
                            modifier = Modifier.size(240.dp).align(Alignment.CenterHorizontally),
                        )
                    }
                    // Payee and VPA are read from the QR string's pn= and pa= parameters. They
                    // show as empty when those parameters are missing.
                    Text("${upiQrCustomerName.value} → ${upiQrPayee.value}")
                    Text(upiQrVpa.value)
                    Text("QR ${upiQrTxnId.value}")
                    Text(upiQrBankNote.value, color = TextSecondary)
                    Text(upiQrMessage.value, color = TextSecondary)
                }
            },
        )
    }
}

/** The QR of a UPI payment string, black on white. */
private fun upiQrBitmapOf(content: String): Bitmap {
    // Encodes at 512×512. The writer may return a matrix of a different size, so the loops below
    // use the matrix's own width and height.
    val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 512, 512)
    // Pixels are laid out row by row: index i is x = i % width, y = i / width. With width 512, i =
    // 1025 is x 1, y 2.
    val pixels = IntArray(matrix.width * matrix.height) {
        if (matrix[it % matrix.width, it / matrix.width]) android.graphics.Color.BLACK else android.graphics.Color.WHITE
    }
    // Builds an ARGB_8888 bitmap directly from the colour array.
    return Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
}

/** The handle the collector drags across the track to confirm; releasing calls [onRelease]. */
@Composable
private fun SwipeToPayTrack(
    swipeOffsetPx: MutableFloatState,
    maxSwipeOffset: MutableFloatState,
    enabled: Boolean,
    onRelease: suspend () -> Unit,
) {
    // The handle is 56dp square, converted to pixels so it can be subtracted from the track width
    // measured in pixels.
    val handlePx = with(LocalDensity.current) { 56.dp.toPx() }
    // The track's size sets maxSwipeOffset, and each drag delta moves the handle within
    // 0..maxSwipeOffset. For example, a 1080px track with a 147px handle allows 933px. Ending the
    // drag calls onRelease, whether the handle reached the far end or not.
    Box(
        Modifier.fillMaxWidth().height(56.dp).clip(RoundedCornerShape(28.dp)).background(NavPayment.copy(alpha = 0.2f))
            .testTag("swipe_to_pay")
            .onSizeChanged { maxSwipeOffset.floatValue = (it.width - handlePx).coerceAtLeast(0f) }
            .draggable(
                state = rememberDraggableState { delta ->
                    swipeOffsetPx.floatValue = (swipeOffsetPx.floatValue + delta).coerceIn(0f, maxSwipeOffset.floatValue)
                },
                orientation = Orientation.Horizontal,
                enabled = enabled,
                onDragStopped = { onRelease() },
            ),
        contentAlignment = Alignment.CenterStart,
    ) {
        Text("Swipe to collect payment", modifier = Modifier.align(Alignment.Center), color = NavPayment)
        // Drawn after the label, so the handle covers the text where they overlap. Its x position
        // is the float offset rounded to whole pixels.
        Box(
            Modifier.offset { IntOffset(swipeOffsetPx.floatValue.roundToInt(), 0) }.size(56.dp).clip(RoundedCornerShape(28.dp))
                .background(NavPayment),
        )
    }
}

/**
 * Shows the recorded payment from PaymentConfirmationData. Back and Done both call onDone.
 */
@Composable
private fun PaymentConfirmationView(data: PaymentConfirmationData, onDone: () -> Unit) {
    BackHandler { onDone() }
    Column(Modifier.fillMaxSize().background(SurfaceLight).padding(24.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("Payment successful", fontSize = 22.sp, fontWeight = FontWeight.Bold, color = NavPayment)
        Text(data.customerName, fontWeight = FontWeight.SemiBold)
        // Null modes are dropped before joining, for example "₹400.00 by Online / Payment Link",
        // or just "by Cash".
        Text("₹%.2f by %s".format(data.amount, listOfNotNull(data.paymentMode, data.onlineMode).joinToString(" / ")))
        Text("Updated credit balance: ₹%.2f".format(data.updatedCreditBalance))
        if (data.creditAdjustmentPending) Text("Credit adjustment pending", color = TextSecondary)
        Text("Transaction ID: ${data.transactionId}")
        Text(data.paymentDatetimeIst, color = TextSecondary)
        Text(data.message, color = TextSecondary)
        Button(onClick = onDone) { Text("Done") }
    }
}

/**
 * Checks what the swipe asks for, then collects: cash and cheques are recorded at once, UPI QR shows a QR to
 * scan, a payment link is sent and watched, Cashfree opens the checkout. Refusals land in [paymentError].
 */
internal fun paymentScreenSubmitPayment(
    isChequeMode: Boolean,
    selectedCreditBalance: Double,
    isOnlineModeRequired: Boolean,
    scope: CoroutineScope,
    selectedCustomer: MutableState<CustomerSearchItemDto?>,
    paymentError: MutableState<String?>,
    paymentAmount: MutableState<String>,
    chequeNumber: MutableState<String>,
    bankName: MutableState<String>,
    selectedOnlineAction: MutableState<String>,
    linkRecipientType: MutableState<String>,
    otherLinkNumber: MutableState<String>,
    isSubmittingPayment: MutableState<Boolean>,
    context: Context,
    employeeId: String?,
    token: String?,
    sentLinkId: MutableState<String>,
    sentLinkPhone: MutableState<String>,
    sentLinkAmount: MutableDoubleState,
    linkCheckMessage: MutableState<String>,
    employeeName: String,
    cashAmountOption: MutableState<String>,
    upiQrBitmap: MutableState<Bitmap?>,
    upiQrTxnId: MutableState<String>,
    upiQrBankNote: MutableState<String>,
    upiQrAmount: MutableDoubleState,
    upiQrCustomerName: MutableState<String>,
    upiQrPayee: MutableState<String>,
    upiQrVpa: MutableState<String>,
    upiQrMessage: MutableState<String>,
    showUpiQrDialog: MutableState<Boolean>,
    cashfreeCheckoutLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    pendingCheckoutCustomer: MutableState<CustomerSearchItemDto?>,
    pendingCheckoutAmount: MutableDoubleState,
    isCashMode: Boolean,
    isWalletCollectionMode: Boolean,
    selectedPaymentMethod: MutableState<String>,
    paymentConfirmationData: MutableState<PaymentConfirmationData?>,
) {
    // The amount is trimmed and parsed once here. "0", negative numbers and unparsable text are
    // rejected below.
    val customer = selectedCustomer.value
    val amount = paymentAmount.value.trim().toDoubleOrNull()
    // The first failing check wins and the rest are skipped. For example, in cheque mode with a
    // blank amount and a blank cheque number, only "Enter a valid amount." is shown.
    paymentError.value = when {
        customer == null -> "Select a customer."
        employeeId == null || token == null -> "Your session has ended. Please log in again."
        amount == null || amount <= 0.0 -> "Enter a valid amount."
        isChequeMode && chequeNumber.value.isBlank() -> "Enter the cheque number."
        isChequeMode && bankName.value.isBlank() -> "Enter the bank name."
        isOnlineModeRequired && selectedOnlineAction.value == "Payment Link" && linkRecipientType.value == "other" &&
            otherLinkNumber.value.isBlank() -> "Enter the mobile number to send the link to."
        else -> null
    }
    // The validation message is written even when a submission is already running, but nothing new
    // is sent in that case.
    if (paymentError.value != null || isSubmittingPayment.value) return
    // A null error means every checked value is present, so these assertions do not throw. They
    // smart-cast the values to non-null for the coroutine.
    customer!!; amount!!; employeeId!!; token!!
    // Set before the coroutine starts, so a second release in the same frame stops at the check
    // above.
    isSubmittingPayment.value = true
    scope.launch {
        try {
            // Cash and cheque go straight to recording with no order id, and submitPaymentToServer
            // lowers the submitting flag in its finally block. The return skips the reset at the
            // end of this coroutine.
            if (!isOnlineModeRequired) {
                submitPaymentToServer(
                    isChequeMode = isChequeMode, selectedCreditBalance = selectedCreditBalance, isCashMode = isCashMode,
                    isOnlineModeRequired = false, paymentError = paymentError, employeeId = employeeId, token = token,
                    isWalletCollectionMode = isWalletCollectionMode, employeeName = employeeName,
                    selectedPaymentMethod = selectedPaymentMethod, cashAmountOption = cashAmountOption,
                    chequeNumber = chequeNumber, bankName = bankName, selectedCustomer = selectedCustomer,
                    paymentConfirmationData = paymentConfirmationData, isSubmittingPayment = isSubmittingPayment,
                    pendingCheckoutCustomer = pendingCheckoutCustomer, pendingCheckoutAmount = pendingCheckoutAmount,
                    customer = customer, amount = amount, orderIdFromSdk = null,
                )
                return@launch
            }
            when (selectedOnlineAction.value) {
                "UPI QR" -> {
                    // The server gets the customer's row id, customer id and amount, and builds
                    // the QR content that is rendered and parsed below.
                    val qr = AuthService.api.createDynamicPaymentQr(
                        DynamicPaymentQrRequest(employeeId, token, customer.id, customer.customerId, amount)
                    )
                    if (qr.success) {
                        // If qrString is null, no image is drawn but the dialog still opens with
                        // the other fields.
                        upiQrBitmap.value = qr.qrString?.let { upiQrBitmapOf(it) }
                        upiQrTxnId.value = qr.qrId.orEmpty()
                        // Shows the server's amount when it sends one, otherwise the amount that
                        // was entered.
                        upiQrAmount.doubleValue = qr.amount ?: amount
                        upiQrCustomerName.value = customer.customerName
                        upiQrPayee.value = qr.qrString?.substringAfter("pn=", "")?.substringBefore("&").orEmpty()
                        upiQrVpa.value = qr.qrString?.substringAfter("pa=", "")?.substringBefore("&").orEmpty()
                        upiQrBankNote.value = qr.referenceId?.let { "Reference $it" }.orEmpty()
                        // The closing time, when present, replaces the server message.
                        upiQrMessage.value = qr.closeByIst?.let { "Valid until $it" } ?: qr.message.orEmpty()
                        showUpiQrDialog.value = true
                    } else {
                        paymentError.value = qr.message ?: "Could not create the UPI QR."
                    }
                }
                "Payment Link" -> {
                    // A null target leaves the recipient to the customer's own number.
                    val target = if (linkRecipientType.value == "other") otherLinkNumber.value.trim() else null
                    val link = createCashfreePaymentLinkResponse(employeeId, token, customer, target, amount)
                    val linkId = link.linkId
                    if (link.success && linkId != null) {
                        sentLinkId.value = linkId
                        // The phone shown is the server's, then the typed number, then the
                        // customer's mobile, then empty.
                        sentLinkPhone.value = link.customerPhone ?: target ?: customer.mobile.orEmpty()
                        sentLinkAmount.doubleValue = amount
                        startServerLinkWatcher(employeeId, token, linkId)
                        linkCheckMessage.value = "Payment link for ₹%.2f sent to %s.".format(amount, sentLinkPhone.value)
                    } else {
                        paymentError.value = link.message ?: "Could not create the payment link."
                    }
                }
                else -> {
                    // Launching needs both an order id and a payment session id. A missing
                    // environment is put as a null extra.
                    val order = createCashfreeOrderResponse(employeeId, token, customer, amount)
                    if (order.success && order.orderId != null && order.paymentSessionId != null) {
                        pendingCheckoutCustomer.value = customer
                        pendingCheckoutAmount.doubleValue = amount
                        // launch returns at once, and the result arrives later in
                        // cashfreeCheckoutLauncher's callback. That is why the flag stays raised
                        // here.
                        cashfreeCheckoutLauncher.launch(
                            Intent(context, CashfreeCheckoutActivity::class.java)
                                .putExtra(CashfreeCheckoutActivity.EXTRA_ORDER_ID, order.orderId)
                                .putExtra(CashfreeCheckoutActivity.EXTRA_PAYMENT_SESSION_ID, order.paymentSessionId)
                                .putExtra(CashfreeCheckoutActivity.EXTRA_ENVIRONMENT, order.cashfreeEnvironment)
                        )
                        // The checkout's result ends the submission.
                        return@launch
                    } else {
                        paymentError.value = order.message ?: "Could not start the Cashfree checkout."
                    }
                }
            }
        } catch (e: Exception) {
            // Catches network or parsing failures from all three online branches, and the flag is
            // then lowered below.
            paymentError.value = "Payment failed: ${e.message}"
        }
        // Reached after the UPI QR and link branches and after any failure. The flag stays raised
        // only for a successful Cashfree launch, which returns before this point anyway.
        if (!isOnlineModeRequired || selectedOnlineAction.value != "Cashfree" || paymentError.value != null) {
            isSubmittingPayment.value = false
        }
    }
}

/** Records the payment with the server and shows its confirmation; a refusal lands in [paymentError]. */
internal suspend fun submitPaymentToServer(
    isChequeMode: Boolean,
    selectedCreditBalance: Double,
    isCashMode: Boolean,
    isOnlineModeRequired: Boolean,
    paymentError: MutableState<String?>,
    employeeId: String,
    token: String,
    isWalletCollectionMode: Boolean,
    employeeName: String,
    selectedPaymentMethod: MutableState<String>,
    cashAmountOption: MutableState<String>,
    chequeNumber: MutableState<String>,
    bankName: MutableState<String>,
    selectedCustomer: MutableState<CustomerSearchItemDto?>,
    paymentConfirmationData: MutableState<PaymentConfirmationData?>,
    isSubmittingPayment: MutableState<Boolean>,
    pendingCheckoutCustomer: MutableState<CustomerSearchItemDto?>,
    pendingCheckoutAmount: MutableDoubleState,
    customer: CustomerSearchItemDto,
    amount: Double,
    orderIdFromSdk: String?,
) {
    try {
        // Online-only fields appear only for online payments: onlineMode whenever the payment is
        // online, and gateway and order id only when an order id is given. The collector's name is
        // sent only for cash or cheque, and cheque fields are sent trimmed.
        val response = AuthService.api.submitPayment(
            SubmitPaymentRequest(
                employeeId = employeeId,
                token = token,
                customerRowId = customer.id,
                customerId = customer.customerId,
                customerName = customer.customerName,
                paymentMode = selectedPaymentMethod.value,
                onlineMode = if (isOnlineModeRequired) "Cashfree Checkout" else null,
                onlineGateway = if (orderIdFromSdk != null) "cashfree" else null,
                cashfreeOrderId = orderIdFromSdk,
                paymentAmount = amount,
                collectorName = if (isWalletCollectionMode) employeeName else null,
                cashAmountOption = if (isCashMode) cashAmountOption.value else null,
                chequeNumber = if (isChequeMode) chequeNumber.value.trim() else null,
                bankName = if (isChequeMode) bankName.value.trim() else null,
            )
        )
        // A successful response fills paymentConfirmationData, which makes PaymentScreen draw the
        // confirmation view on its next recomposition.
        if (response.success) {
            paymentError.value = null
            // When the server omits the new balance, it is worked out locally: a balance of 1500
            // minus a payment of 400 gives 1100.
            paymentConfirmationData.value = PaymentConfirmationData(
                customerName = customer.customerName,
                paymentMode = selectedPaymentMethod.value,
                onlineMode = if (isOnlineModeRequired) "Cashfree Checkout" else null,
                amount = amount,
                updatedCreditBalance = response.updatedCreditBalance ?: (selectedCreditBalance - amount),
                transactionId = response.transactionId.orEmpty(),
                paymentDatetimeIst = response.paymentDatetimeIst.orEmpty(),
                message = response.message ?: "Payment recorded.",
                creditAdjustmentPending = response.creditAdjustmentPending ?: false,
            )
            // Clears any saved checkout so a later result cannot reuse it.
            pendingCheckoutCustomer.value = null
            pendingCheckoutAmount.doubleValue = 0.0
        } else {
            // A refusal leaves the form as it was so the collector can fix it and swipe again.
            paymentError.value = response.message ?: "Payment was not accepted."
        }
    } catch (e: Exception) {
        paymentError.value = "Payment failed: ${e.message}"
    } finally {
        // Runs on success, refusal and exception, so the swipe is always re-enabled when this
        // function returns.
        isSubmittingPayment.value = false
    }
}

/** Asks whether the sent link has been paid; a paid link shows its confirmation. */
private suspend fun checkSentLinkPayment(
    employeeId: String,
    token: String,
    linkId: String,
    amount: Double,
    customerName: String,
    linkCheckMessage: MutableState<String>,
    paymentConfirmationData: MutableState<PaymentConfirmationData?>,
) {
    try {
        val status = fetchCheckLinkPaymentStatus(employeeId, token, linkId)
        // The status comparison ignores case, so "paid" and "Paid" also count.
        if (status.success && status.linkStatus.equals("PAID", true)) {
            // The confirmation always shows "Online / Payment Link" and the amount saved when the
            // link was sent.
            paymentConfirmationData.value = PaymentConfirmationData(
                customerName = customerName, paymentMode = "Online", onlineMode = "Payment Link", amount = amount,
                updatedCreditBalance = status.updatedCreditBalance ?: 0.0, transactionId = status.transactionId.orEmpty(),
                paymentDatetimeIst = status.paymentDatetimeIst.orEmpty(), message = status.message ?: "Payment received.",
            )
        } else {
            // Any other result is reported inline and the collector can press check again. For
            // example, status "ACTIVE" with no message reads "Link ACTIVE: ".
            linkCheckMessage.value = "Link ${status.linkStatus ?: "status unknown"}: ${status.message.orEmpty()}"
        }
    } catch (e: Exception) {
        linkCheckMessage.value = "Could not check the link: ${e.message}"
    }
}
