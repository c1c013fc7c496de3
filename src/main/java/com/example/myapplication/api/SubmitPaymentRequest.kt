/*
 * Describes the JSON body for a payment submission, binding each property to its snake_case key
 * through Gson's SerializedName.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * Only employeeId, token, paymentMode and paymentAmount lack defaults and must be given; the rest
 * default to null, and Gson's default settings leave null fields out of the serialized JSON.
 */
data class SubmitPaymentRequest(
    @SerializedName("employee_id") val employeeId: String,
    @SerializedName("token") val token: String,
    @SerializedName("customer_row_id") val customerRowId: Int? = null,
    @SerializedName("customer_id") val customerId: String? = null,
    @SerializedName("customer_name") val customerName: String? = null,
    @SerializedName("payment_mode") val paymentMode: String,
    @SerializedName("online_mode") val onlineMode: String? = null,
    @SerializedName("online_gateway") val onlineGateway: String? = null,
    @SerializedName("cashfree_order_id") val cashfreeOrderId: String? = null,
    @SerializedName("payment_amount") val paymentAmount: Double,
    @SerializedName("collector_name") val collectorName: String? = null,
    @SerializedName("cash_amount_option") val cashAmountOption: String? = null,
    @SerializedName("cheque_number") val chequeNumber: String? = null,
    @SerializedName("bank_name") val bankName: String? = null
)
