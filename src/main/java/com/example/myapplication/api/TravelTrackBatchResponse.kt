/*
 * Holds the reply to a travel track batch upload; inserted, skipped and message stay null when
 * omitted.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

data class TravelTrackBatchResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("inserted") val inserted: Int? = null,
    @SerializedName("skipped") val skipped: Int? = null,
    @SerializedName("message") val message: String? = null
)
