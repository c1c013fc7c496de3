/*
 * Reply holding a FOC order list with its totals and unreceived count. Every field has a default,
 * so Kotlin code can build a failure or empty response by naming only the fields it knows.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * statusFilter falls back to "All" and orders to an empty list of FocOrderEntry.
 */
data class FocOrderListResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("message") val message: String? = null,
    @SerializedName("total_orders") val totalOrders: Int = 0,
    @SerializedName("total_approx_value") val totalApproxValue: Double = 0.0,
    @SerializedName("unreceived_order_count") val unreceivedOrderCount: Int = 0,
    @SerializedName("status_filter") val statusFilter: String = "All",
    @SerializedName("financial_year") val financialYear: String = "",
    @SerializedName("orders") val orders: List<FocOrderEntry> = emptyList()
)
