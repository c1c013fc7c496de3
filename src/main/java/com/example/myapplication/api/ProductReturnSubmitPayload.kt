/*
 * Holds the object sent under payload in ProductReturnRequest: an order id, an optional date and
 * remarks, and a required list of item lines.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

data class ProductReturnSubmitPayload(
    @SerializedName("order_id") val orderId: String,
    @SerializedName("return_date") val returnDate: String? = null,
    @SerializedName("remarks") val remarks: String? = null,
    @SerializedName("items") val items: List<ProductReturnItemPayload>
)
