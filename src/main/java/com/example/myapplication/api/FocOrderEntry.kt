package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * One FOC or dispatch order in the order list; DISP ids mark dispatch orders.
 */
data class FocOrderEntry(
    @SerializedName("foc_order_id") val focOrderId: String,
    @SerializedName("status") val status: String,
    @SerializedName("order_title") val orderTitle: String,
    @SerializedName("total_items") val totalItems: Int,
    @SerializedName("given_qty") val givenQty: Int,
    @SerializedName("total_qty") val totalQty: Int,
    @SerializedName("created_at") val createdAt: String,
    @SerializedName("created_by_name") val createdByName: String
)
