package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/** Titik GPS tracking perjalanan. */
data class TravelTrackPoint(
    @SerializedName("latitude") val latitude: Double,
    @SerializedName("longitude") val longitude: Double,
    @SerializedName("accuracy") val accuracy: Float? = null,
    @SerializedName("is_mocked") val isMocked: Int = 0,
    @SerializedName("client_event_ms") val clientEventMs: Long? = null
)
