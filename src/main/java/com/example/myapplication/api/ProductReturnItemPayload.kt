/*
 * Describes one item sent in a product return request, which Gson writes out under snake_case
 * keys.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * orderListId must always be given; the quantities default to zero, and the reason, condition and
 * quality status default to fixed strings.
 */
data class ProductReturnItemPayload(
    @SerializedName("order_list_id") val orderListId: Int,
    @SerializedName("return_boxes") val returnBoxes: Int = 0,
    @SerializedName("return_loose_strips") val returnLooseStrips: Int = 0,
    @SerializedName("return_reason") val returnReason: String = "commercial_return",
    @SerializedName("product_condition") val productCondition: String = "quarantined",
    @SerializedName("quality_status") val qualityStatus: String = "pending_inspection"
)
