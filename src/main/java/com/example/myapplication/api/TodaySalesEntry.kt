package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * The property names can change freely, since the SerializedName strings fix the JSON keys. The
 * time value is kept as the raw string.
 */
data class TodaySalesEntry(
    @SerializedName("invoice_no") val invoiceNo: String,
    @SerializedName("customer_name") val customerName: String,
    @SerializedName("product_name") val productName: String = "General Product",
    @SerializedName("quantity") val quantity: Int = 1,
    @SerializedName("amount") val amount: Double,
    @SerializedName("time") val time: String
)
