/*
 * Holds one period's totals and section rows for a reports summary. Every parameter has a default,
 * so an absent key keeps false, null, an empty string, zero or an empty list.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * Sales and collections are Double amounts, while visits, orders and pending requests are Int
 * counts.
 */
data class ReportsSummaryResponse(
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("period_label")
    val periodLabel: String = "",
    @SerializedName("visits")
    val visits: Int = 0,
    @SerializedName("orders")
    val orders: Int = 0,
    @SerializedName("sales_amount")
    val salesAmount: Double = 0.0,
    @SerializedName("collections_amount")
    val collectionsAmount: Double = 0.0,
    @SerializedName("pending_requests")
    val pendingRequests: Int = 0,
    @SerializedName("sections")
    val sections: List<ReportSectionItem> = emptyList()
)
