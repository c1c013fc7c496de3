package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * The home's material badge: FOC and dispatch orders not yet received (the same key as the
 * order list's count).
 */
data class FocUnreceivedCountResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String? = null,
    @SerializedName("unreceived_order_count") val unreceivedOrderCount: Int = 0
)
