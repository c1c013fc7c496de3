/*
 * Legend entry pairing a product name with an amount, zero when absent.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

data class ProductLegendItem(
    @SerializedName("product_name") val productName: String,
    @SerializedName("amount") val amount: Double = 0.0
)
