/*
 * One product's row in monthly sales data, giving its name, amount, quantity and percentage share.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

data class MonthlyProductSale(
    @SerializedName("product_name") val productName: String,
    @SerializedName("amount") val amount: Double = 0.0,
    @SerializedName("quantity") val quantity: Int = 0,
    @SerializedName("share_percent") val sharePercent: Double = 0.0
)
