package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor and Gson keeps these
 * defaults for absent keys.
 */
data class OrderListResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("message") val message: String? = null,
    @SerializedName("date_key") val dateKey: String = "",
    @SerializedName("date_label") val dateLabel: String = "",
    @SerializedName("status_filter") val statusFilter: String = "All",
    @SerializedName("total_orders") val totalOrders: Int = 0,
    @SerializedName("total_amount") val totalAmount: Double = 0.0,
    @SerializedName("average_order_value") val averageOrderValue: Double = 0.0,
    @SerializedName("entries") val entries: List<OrderListEntry> = emptyList()
)
