/*
 * Gson model for one row of a product-return list, mapping snake_case JSON keys onto camelCase
 * properties through @SerializedName.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor that Gson can use, and
 * keys absent from the JSON keep these values; totalValue is text defaulting to "0".
 */
data class ProductReturnListItem(
    @SerializedName("id")            val id: Int       = 0,
    @SerializedName("return_no")     val returnNo: String  = "",
    @SerializedName("order_id")      val orderId: String   = "",
    @SerializedName("customer_name") val customerName: String = "",
    @SerializedName("status")        val status: String    = "",
    @SerializedName("total_value")   val totalValue: String = "0",
    @SerializedName("rt_order_id")   val rtOrderId: String = "",
    @SerializedName("pickup_mode")   val pickupMode: String = "",
    @SerializedName("return_date")   val returnDate: String = "",
    @SerializedName("pending_inspect") val pendingInspect: Int = 0,
    @SerializedName("item_count")    val itemCount: Int    = 0
)
