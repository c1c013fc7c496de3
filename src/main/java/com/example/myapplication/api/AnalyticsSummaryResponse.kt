/*
 * Gson fills this data class from an analytics summary JSON reply, matching each property to the
 * snake_case key in its @SerializedName. The success flag and optional message carry the call's
 * outcome, while growthAvailable and growthNote sit beside growthRatio, which compares current and
 * previous month sales.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor that Gson can call; keys
 * missing from the JSON keep these values, e.g. growthAvailable stays true and kpis stays empty.
 */
data class AnalyticsSummaryResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("message") val message: String? = null,
    @SerializedName("period_label") val periodLabel: String = "",
    @SerializedName("avg_daily_sales") val avgDailySales: Double = 0.0,
    @SerializedName("avg_order_value") val avgOrderValue: Double = 0.0,
    @SerializedName("conversion_rate") val conversionRate: Double = 0.0,
    @SerializedName("visit_efficiency") val visitEfficiency: Double = 0.0,
    @SerializedName("overall_orders") val overallOrders: Int = 0,
    @SerializedName("cancelled_orders") val cancelledOrders: Int = 0,
    @SerializedName("cancellation_ratio") val cancellationRatio: Double = 0.0,
    @SerializedName("current_month_sales") val currentMonthSales: Double = 0.0,
    @SerializedName("previous_month_sales") val previousMonthSales: Double = 0.0,
    @SerializedName("growth_ratio") val growthRatio: Double = 0.0,
    @SerializedName("growth_available") val growthAvailable: Boolean = true,
    @SerializedName("growth_note") val growthNote: String = "",
    @SerializedName("current_period_short") val currentPeriodShort: String = "",
    @SerializedName("previous_period_short") val previousPeriodShort: String = "",
    @SerializedName("kpis") val kpis: List<AnalyticsKpiItem> = emptyList()
)
