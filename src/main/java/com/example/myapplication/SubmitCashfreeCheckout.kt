/*
 * Forwards a checkout, with the order id from the SDK, unchanged to submitPaymentToServer and
 * passes every argument by name. The MutableState holders are passed as references, not copies, so
 * any writes the callee makes to them reach the caller's Compose state directly. No validation or
 * error handling happens here.
 */
package com.example.myapplication

import androidx.compose.runtime.MutableDoubleState
import androidx.compose.runtime.MutableState

import com.example.myapplication.api.CustomerSearchItemDto

/**
 * As a suspend function it must run in a coroutine. It returns only after submitPaymentToServer
 * finishes, and any exception thrown there propagates to the caller.
 */
internal suspend fun submitCashfreeCheckout(
    customer: CustomerSearchItemDto,
    amount: Double,
    orderIdFromSdk: String,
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
    pendingCheckoutAmount: MutableDoubleState
) {
    // The arguments are in a different order from this signature, but named arguments keep each
    // value bound to its matching parameter.
    submitPaymentToServer(
        isChequeMode = isChequeMode,
        selectedCreditBalance = selectedCreditBalance,
        isCashMode = isCashMode,
        isOnlineModeRequired = isOnlineModeRequired,
        paymentError = paymentError,
        employeeId = employeeId,
        token = token,
        isWalletCollectionMode = isWalletCollectionMode,
        employeeName = employeeName,
        selectedPaymentMethod = selectedPaymentMethod,
        cashAmountOption = cashAmountOption,
        chequeNumber = chequeNumber,
        bankName = bankName,
        selectedCustomer = selectedCustomer,
        paymentConfirmationData = paymentConfirmationData,
        isSubmittingPayment = isSubmittingPayment,
        pendingCheckoutCustomer = pendingCheckoutCustomer,
        pendingCheckoutAmount = pendingCheckoutAmount,
        customer = customer,
        amount = amount,
        orderIdFromSdk = orderIdFromSdk
    )
}
