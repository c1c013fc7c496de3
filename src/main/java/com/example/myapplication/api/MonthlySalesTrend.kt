package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * A month of the sales trend: its total and what each product sold in it.
 */
data class MonthlySalesTrend(
    @SerializedName("month_key") val monthKey: String = "",
    @SerializedName("month_label") val monthLabel: String = "",
    @SerializedName("total_amount") val totalAmount: Double = 0.0,
    @SerializedName("orders") val orders: Int = 0,
    @SerializedName("products") val products: List<MonthlyProductSale> = emptyList()
)
