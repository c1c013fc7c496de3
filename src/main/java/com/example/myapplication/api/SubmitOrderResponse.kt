package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * orderId is the new order's id (also its invoice number) when success is true.
 */
data class SubmitOrderResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String? = null,
    @SerializedName("order_id") val orderId: String? = null
)
