package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * Totals and the average are sent as their own fields and are not computed from entries. Analytics
 * stays null when the payload leaves it out. Every parameter has a default, so Gson uses the no-arg
 * constructor and a missing entries key reads as an empty list.
 */
data class TodaySalesResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("message") val message: String? = null,
    @SerializedName("total_orders") val totalOrders: Int = 0,
    @SerializedName("total_amount") val totalAmount: Double = 0.0,
    @SerializedName("average_order_value") val averageOrderValue: Double = 0.0,
    @SerializedName("entries") val entries: List<TodaySalesEntry> = emptyList(),
    @SerializedName("analytics") val analytics: SalesAnalytics? = null
)
