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
internal class PaymentSwipeSubmitLambda(
    private val maxSwipeOffset: Float,
    private val swipeThreshold: Float,
    private val swipeOffsetPxDelegate: MutableFloatState,
    private val isChequeMode: Boolean,
    private val selectedCreditBalance: Double,
    private val isOnlineModeRequired: Boolean,
    private val scope: CoroutineScope,
    private val selectedCustomerDelegate: MutableState<CustomerSearchItemDto?>,
    private val paymentErrorDelegate: MutableState<String?>,
    private val paymentAmountDelegate: MutableState<String>,
    private val chequeNumberDelegate: MutableState<String>,
    private val bankNameDelegate: MutableState<String>,
    private val selectedOnlineActionDelegate: MutableState<String>,
    private val linkRecipientTypeDelegate: MutableState<String>,
    private val otherLinkNumberDelegate: MutableState<String>,
    private val isSubmittingPaymentDelegate: MutableState<Boolean>,
    private val context: Context,
    private val employeeId: String?,
    private val token: String?,
    private val sentLinkIdDelegate: MutableState<String>,
    private val sentLinkPhoneDelegate: MutableState<String>,
    private val sentLinkAmountDelegate: MutableDoubleState,
    private val linkCheckMessageDelegate: MutableState<String>,
    private val employeeName: String,
    private val cashAmountOptionDelegate: MutableState<String>,
    private val upiQrBitmapDelegate: MutableState<Bitmap?>,
    private val upiQrTxnIdDelegate: MutableState<String>,
    private val upiQrBankNoteDelegate: MutableState<String>,
    private val upiQrAmountDelegate: MutableDoubleState,
    private val upiQrCustomerNameDelegate: MutableState<String>,
    private val upiQrPayeeDelegate: MutableState<String>,
    private val upiQrVpaDelegate: MutableState<String>,
    private val upiQrMessageDelegate: MutableState<String>,
    private val showUpiQrDialogDelegate: MutableState<Boolean>,
    private val cashfreeCheckoutLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val pendingCheckoutCustomerDelegate: MutableState<CustomerSearchItemDto?>,
    private val pendingCheckoutAmountDelegate: MutableDoubleState,
    private val isCashMode: Boolean,
    private val isWalletCollectionMode: Boolean,
    private val selectedPaymentMethodDelegate: MutableState<String>,
    private val paymentConfirmationDataDelegate: MutableState<PaymentConfirmationData?>
) {
    suspend operator fun invoke() {
        // The threshold is a fraction of the track. With maxSwipeOffset 400 and swipeThreshold
        // 0.8, the swipe must reach 320px. The check for a positive maxSwipeOffset matters because
        // with zero the threshold is 0 and any offset would pass.
        if (maxSwipeOffset > 0f && swipeOffsetPxDelegate.floatValue >= (maxSwipeOffset * swipeThreshold)) {
            // Arguments are positional and must match paymentScreenSubmitPayment's parameter
            // order. Many are MutableState<String>, so swapping two still compiles but passes the
            // wrong state.
            paymentScreenSubmitPayment(
                isChequeMode, selectedCreditBalance, isOnlineModeRequired, scope, selectedCustomerDelegate, paymentErrorDelegate, paymentAmountDelegate, chequeNumberDelegate, bankNameDelegate, selectedOnlineActionDelegate, linkRecipientTypeDelegate, otherLinkNumberDelegate, isSubmittingPaymentDelegate, context, employeeId, token, sentLinkIdDelegate, sentLinkPhoneDelegate, sentLinkAmountDelegate, linkCheckMessageDelegate, employeeName, cashAmountOptionDelegate, upiQrBitmapDelegate, upiQrTxnIdDelegate, upiQrBankNoteDelegate, upiQrAmountDelegate, upiQrCustomerNameDelegate, upiQrPayeeDelegate, upiQrVpaDelegate, upiQrMessageDelegate, showUpiQrDialogDelegate, cashfreeCheckoutLauncher, pendingCheckoutCustomerDelegate, pendingCheckoutAmountDelegate, isCashMode, isWalletCollectionMode, selectedPaymentMethodDelegate, paymentConfirmationDataDelegate
            )
        }
        // The reset runs whether or not the threshold was reached, so the handle snaps back after
        // every release. If paymentScreenSubmitPayment throws, this line is skipped and the offset
        // stays where it was.
        swipeOffsetPxDelegate.floatValue = 0f
    }
}
