/*
 * Gson request body that asks for the status of a company UPI settlement, written out with
 * snake_case keys.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * Employee ID and token are required, while the settlement and order IDs may be left null.
 */
data class CompanyUpiSettlementStatusRequest(
    @SerializedName("employee_id") val employeeId: String,
    @SerializedName("token") val token: String,
    @SerializedName("settlement_id") val settlementId: String? = null,
    @SerializedName("razorpay_order_id") val razorpayOrderId: String? = null
)
