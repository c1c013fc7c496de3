package com.example.myapplication

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState

// Resets the swipe offset when the payment can't be confirmed or is already being submitted
class PaymentSwipeResetAction(
    private val canConfirmPayment: Boolean,
    private val isSubmittingPaymentState: MutableState<Boolean>,
    private val swipeOffsetPxState: MutableFloatState
) {
    suspend operator fun invoke() {
        // When payment is allowed and nothing is being submitted, the offset is left as it is, so
        // a drag in progress is kept.
        if (!canConfirmPayment || isSubmittingPaymentState.value) {
            swipeOffsetPxState.floatValue = 0f
        }
    }
}
