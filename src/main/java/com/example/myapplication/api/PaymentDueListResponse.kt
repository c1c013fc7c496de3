/*
 * Gson model of a payment-due list reply, carrying a success flag, an optional message, a totals
 * summary and the customer rows.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so absent JSON keys still leave usable values, such as an empty
 * customer list.
 */
data class PaymentDueListResponse(
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("summary")
    val summary: PaymentDueSummary = PaymentDueSummary(),
    @SerializedName("customers")
    val customers: List<PaymentDueCustomer> = emptyList()
)
