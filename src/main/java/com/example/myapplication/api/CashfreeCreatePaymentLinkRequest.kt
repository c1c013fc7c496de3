/*
 * Holds the JSON body sent to ask for a Cashfree payment link, with Gson writing each property
 * under its annotated snake_case key.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * Only employeeId, token and paymentAmount must be given; the customer fields default to null, and
 * Gson leaves null fields out of the JSON by default.
 */
data class CashfreeCreatePaymentLinkRequest(
    @SerializedName("employee_id") val employeeId: String,
    @SerializedName("token") val token: String,
    @SerializedName("customer_row_id") val customerRowId: Int? = null,
    @SerializedName("customer_id") val customerId: String? = null,
    @SerializedName("customer_name") val customerName: String? = null,
    @SerializedName("customer_phone") val customerPhone: String? = null,
    @SerializedName("payment_amount") val paymentAmount: Double
)
