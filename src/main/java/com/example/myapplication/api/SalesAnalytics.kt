/*
 * Holds one employee's sales analytics as Gson maps it from snake_case JSON: totals for the range,
 * a per-product legend, a monthly trend and an optional breakdown of the selected month.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor, and keys
 * missing from the JSON keep their defaults; for example, monthsBack stays 6.
 */
data class SalesAnalytics(
    @SerializedName("employee_id") val employeeId: String = "",
    @SerializedName("months_back") val monthsBack: Int = 6,
    @SerializedName("range_start") val rangeStart: String = "",
    @SerializedName("range_end") val rangeEnd: String = "",
    @SerializedName("selected_month_key") val selectedMonthKey: String = "",
    @SerializedName("selected_month_label") val selectedMonthLabel: String = "",
    @SerializedName("total_sales") val totalSales: Double = 0.0,
    @SerializedName("active_months") val activeMonths: Int = 0,
    @SerializedName("products") val products: Int = 0,
    @SerializedName("stacked_by_product") val stackedByProduct: List<ProductLegendItem> = emptyList(),
    @SerializedName("monthly_trend") val monthlyTrend: List<MonthlySalesTrend> = emptyList(),
    @SerializedName("selected_month_breakdown") val selectedMonthBreakdown: MonthlySalesTrend? = null
)
