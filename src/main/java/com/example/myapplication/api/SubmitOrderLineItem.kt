package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * One cart line of an order; unit names the quantity's unit, such as "base".
 */
data class SubmitOrderLineItem(
    @SerializedName("product_id") val productId: Int,
    @SerializedName("product_name") val productName: String,
    @SerializedName("quantity") val quantity: Int,
    @SerializedName("unit") val unit: String
)
