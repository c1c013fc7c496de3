package com.example.myapplication

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableDoubleState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import com.example.myapplication.api.CustomerSearchItemDto
import kotlinx.coroutines.CoroutineScope

// Submits the payment when the swipe passes the threshold, then resets the swipe offset
internal class PaymentSwipeSubmitAction(
    private val maxSwipeOffset: Float,
    private val swipeThreshold: Float,
    private val swipeOffsetPxState: MutableFloatState,
    private val isChequeMode: Boolean,
    private val selectedCreditBalance: Double,
    private val isOnlineModeRequired: Boolean,
    private val scope: CoroutineScope,
    private val selectedCustomerState: MutableState<CustomerSearchItemDto?>,
    private val paymentErrorState: MutableState<String?>,
    private val paymentAmountState: MutableState<String>,
    private val chequeNumberState: MutableState<String>,
    private val bankNameState: MutableState<String>,
    private val selectedOnlineActionState: MutableState<String>,
    private val linkRecipientTypeState: MutableState<String>,
    private val otherLinkNumberState: MutableState<String>,
    private val isSubmittingPaymentState: MutableState<Boolean>,
    private val context: Context,
    private val employeeId: String?,
    private val token: String?,
    private val sentLinkIdState: MutableState<String>,
    private val sentLinkPhoneState: MutableState<String>,
    private val sentLinkAmountState: MutableDoubleState,
    private val linkCheckMessageState: MutableState<String>,
    private val employeeName: String,
    private val cashAmountOptionState: MutableState<String>,
    private val upiQrBitmapState: MutableState<Bitmap?>,
    private val upiQrTxnIdState: MutableState<String>,
    private val upiQrBankNoteState: MutableState<String>,
    private val upiQrAmountState: MutableDoubleState,
    private val upiQrCustomerNameState: MutableState<String>,
    private val upiQrPayeeState: MutableState<String>,
    private val upiQrVpaState: MutableState<String>,
    private val upiQrMessageState: MutableState<String>,
    private val showUpiQrDialogState: MutableState<Boolean>,
    private val cashfreeCheckoutLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val pendingCheckoutCustomerState: MutableState<CustomerSearchItemDto?>,
    private val pendingCheckoutAmountState: MutableDoubleState,
    private val isCashMode: Boolean,
    private val isWalletCollectionMode: Boolean,
    private val selectedPaymentMethodState: MutableState<String>,
    private val paymentConfirmationDataState: MutableState<PaymentConfirmationData?>
) {
    suspend operator fun invoke() {
        // The threshold is a fraction of the track. With maxSwipeOffset 400 and swipeThreshold
        // 0.8, the swipe must reach 320px. The check for a positive maxSwipeOffset matters because
        // with zero the threshold is 0 and any offset would pass.
        if (maxSwipeOffset > 0f && swipeOffsetPxState.floatValue >= (maxSwipeOffset * swipeThreshold)) {
            // Arguments are positional and must match paymentScreenSubmitPayment's parameter
            // order. Many are MutableState<String>, so swapping two still compiles but passes the
            // wrong state.
            paymentScreenSubmitPayment(
                isChequeMode, selectedCreditBalance, isOnlineModeRequired, scope, selectedCustomerState, paymentErrorState, paymentAmountState, chequeNumberState, bankNameState, selectedOnlineActionState, linkRecipientTypeState, otherLinkNumberState, isSubmittingPaymentState, context, employeeId, token, sentLinkIdState, sentLinkPhoneState, sentLinkAmountState, linkCheckMessageState, employeeName, cashAmountOptionState, upiQrBitmapState, upiQrTxnIdState, upiQrBankNoteState, upiQrAmountState, upiQrCustomerNameState, upiQrPayeeState, upiQrVpaState, upiQrMessageState, showUpiQrDialogState, cashfreeCheckoutLauncher, pendingCheckoutCustomerState, pendingCheckoutAmountState, isCashMode, isWalletCollectionMode, selectedPaymentMethodState, paymentConfirmationDataState
            )
        }
        // The reset runs whether or not the threshold was reached, so the handle snaps back after
        // every release. If paymentScreenSubmitPayment throws, this line is skipped and the offset
        // stays where it was.
        swipeOffsetPxState.floatValue = 0f
    }
}
