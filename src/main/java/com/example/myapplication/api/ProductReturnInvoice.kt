/*
 * Carries an invoice's header, a return eligibility flag, a policy note and its lines, parsed by
 * Gson from snake_case JSON keys.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * Amounts such as payable are kept as text defaulting to "0", and canReturn falls back to false
 * when its key is missing.
 */
data class ProductReturnInvoice(
    @SerializedName("order_id") val orderId: String = "",
    @SerializedName("invoice_date") val invoiceDate: String = "",
    @SerializedName("customer_id") val customerId: String = "",
    @SerializedName("customer_name") val customerName: String = "",
    @SerializedName("payable") val payable: String = "0",
    @SerializedName("can_return") val canReturn: Boolean = false,
    @SerializedName("policy_note") val policyNote: String = "",
    @SerializedName("lines") val lines: List<ProductReturnInvoiceLine> = emptyList()
)
