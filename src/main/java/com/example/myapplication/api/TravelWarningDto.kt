package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * Peringatan travel perjalanan.
 */
data class TravelWarningDto(
    @SerializedName("id") val id: Long? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("body") val body: String? = null,
    @SerializedName("distance_km") val distanceKm: Double? = null,
    @SerializedName("time_minutes") val timeMinutes: Int? = null,
    @SerializedName("speed_kmh") val speedKmh: Double? = null,
    @SerializedName("maps_verified") val mapsVerified: Boolean? = null,
    @SerializedName("maps_minutes") val mapsMinutes: Int? = null,
    @SerializedName("kind") val kind: String? = null,
    @SerializedName("detected_at") val detectedAt: String? = null,
)
