/*
 * Reply to marking one item received; order_status and items_left are nullable, so either is null
 * when the reply leaves it out.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

data class FocItemMarkReceivedResponse(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("order_status")
    val orderStatus: String? = null,
    @SerializedName("items_left")
    val itemsLeft: Int? = null
)
