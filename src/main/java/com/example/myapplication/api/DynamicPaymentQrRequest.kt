/*
 * Holds the body for requesting a payment QR code, serialised by Gson under the @SerializedName
 * keys.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * customerRowId and customerId both default to null; expireMinutes defaults to 15 and
 * allowDuplicateOverride to 0 when not passed.
 */
data class DynamicPaymentQrRequest(
    @SerializedName("employee_id") val employeeId: String,
    @SerializedName("token") val token: String,
    @SerializedName("customer_row_id") val customerRowId: Int? = null,
    @SerializedName("customer_id") val customerId: String? = null,
    @SerializedName("payment_amount") val paymentAmount: Double,
    @SerializedName("expire_minutes") val expireMinutes: Int = 15,
    @SerializedName("allow_duplicate_override") val allowDuplicateOverride: Int = 0,
)
