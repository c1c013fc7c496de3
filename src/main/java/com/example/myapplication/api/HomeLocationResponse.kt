package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * needsHome and radiusMeters stay null when the server leaves them out.
 */
data class HomeLocationResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("needs_home") val needsHome: Boolean? = null,
    @SerializedName("radius_meters") val radiusMeters: Int? = null,
    @SerializedName("message") val message: String? = null
)
