/*
 * Reply to an order-level receive call; every field except success is nullable, so status,
 * foc_order_id and items_updated may be null.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

data class FocMarkReceivedResponse(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("foc_order_id")
    val focOrderId: String? = null,
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("items_updated")
    val itemsUpdated: Int? = null
)
