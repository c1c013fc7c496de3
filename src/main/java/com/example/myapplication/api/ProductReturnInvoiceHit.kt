/*
 * Holds a compact invoice summary parsed by Gson, with order, customer, creation time and payable
 * amount but no invoice lines.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so missing keys leave empty strings and payable as "0".
 */
data class ProductReturnInvoiceHit(
    @SerializedName("order_id") val orderId: String = "",
    @SerializedName("customer_name") val customerName: String = "",
    @SerializedName("customer_id") val customerId: String = "",
    @SerializedName("created_at") val createdAt: String = "",
    @SerializedName("payable") val payable: String = "0"
)
