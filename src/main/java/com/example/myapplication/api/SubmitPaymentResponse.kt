/*
 * Models the JSON reply to a payment submission, mapping each snake_case key to a property through
 * Gson's SerializedName.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

data class SubmitPaymentResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String? = null,
    @SerializedName("transaction_id") val transactionId: String? = null,
    @SerializedName("updated_credit_balance") val updatedCreditBalance: Double? = null,
    @SerializedName("credit_adjustment_pending") val creditAdjustmentPending: Boolean? = null,
    @SerializedName("payment_datetime_ist") val paymentDatetimeIst: String? = null,
    @SerializedName("collector_wallet_balance") val collectorWalletBalance: Double? = null
)
