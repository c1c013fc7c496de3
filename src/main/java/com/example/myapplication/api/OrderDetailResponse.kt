package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * Only the order id is read from the detail reply.
 */
data class OrderDetailResponse(
    @SerializedName("order_id") val orderId: String
)
