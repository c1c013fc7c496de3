package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * The property names can change freely, since the SerializedName strings fix the JSON keys. The
 * time value is kept as the raw string. Every parameter has a default, so Kotlin emits a no-arg
 * constructor and Gson keeps these defaults for missing keys.
 */
data class TodaySalesEntry(
    @SerializedName("invoice_no") val invoiceNo: String = "",
    @SerializedName("customer_name") val customerName: String = "",
    @SerializedName("product_name") val productName: String = "General Product",
    @SerializedName("quantity") val quantity: Int = 1,
    @SerializedName("amount") val amount: Double = 0.0,
    @SerializedName("time") val time: String = ""
)
