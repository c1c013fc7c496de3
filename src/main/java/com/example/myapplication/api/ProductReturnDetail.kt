/*
 * Carries one product return read from JSON by Gson, with each property bound to a snake_case key,
 * including its quarantine items as a nested list.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a no-argument constructor exists and keys absent from the JSON
 * keep these values; for example, totalValue stays "0" and quarantine stays empty.
 */
data class ProductReturnDetail(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("return_no") val returnNo: String = "",
    @SerializedName("order_id") val orderId: String = "",
    @SerializedName("customer_name") val customerName: String = "",
    @SerializedName("status") val status: String = "",
    @SerializedName("total_value") val totalValue: String = "0",
    @SerializedName("rt_order_id") val rtOrderId: String = "",
    @SerializedName("pickup_mode") val pickupMode: String = "",
    @SerializedName("stock_destination") val stockDestination: String = "",
    @SerializedName("return_date") val returnDate: String = "",
    @SerializedName("pending_inspect") val pendingInspect: Int = 0,
    @SerializedName("quarantine") val quarantine: List<ProductReturnQuarantineItem> = emptyList()
)
