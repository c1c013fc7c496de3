/*
 * Gson model of the reply to a link-payment status check; only success is non-nullable, and other
 * fields absent from the JSON are left null.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * The referenceId property is filled from either reference_id or gateway_reference_id, so replies
 * using either key name end up in the same property.
 */
data class CheckLinkPaymentStatusResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String? = null,
    @SerializedName("link_status") val linkStatus: String? = null,
    @SerializedName("transaction_id") val transactionId: String? = null,
    @SerializedName(value = "reference_id", alternate = ["gateway_reference_id"]) val referenceId: String? = null,
    @SerializedName("updated_credit_balance") val updatedCreditBalance: Double? = null,
    @SerializedName("payment_datetime_ist") val paymentDatetimeIst: String? = null
)
