package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * Request body for a Cashfree order; customerRow is the customer's numeric row id, customerId its code.
 */
data class CashfreeCreateOrderRequest(
    @SerializedName("employee_id") val employeeId: String,
    @SerializedName("token") val token: String,
    @SerializedName("customer_row_id") val customerRow: Int,
    @SerializedName("customer_id") val customerId: String?,
    @SerializedName("customer_name") val customerName: String,
    @SerializedName("customer_phone") val customerPhone: String?,
    @SerializedName("amount") val amount: Double,
    @SerializedName("payment_type") val paymentType: String
)
