package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * One order with its lines; the order id is also the invoice number.
 */
data class OrderDetailResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("message") val message: String? = null,
    @SerializedName("order_id") val orderId: String = "",
    @SerializedName("customer_name") val customerName: String = "",
    @SerializedName("created_at") val createdAt: String = "",
    @SerializedName("grand_total") val grandTotal: Double = 0.0,
    @SerializedName("items") val items: List<OrderDetailItem> = emptyList()
)
