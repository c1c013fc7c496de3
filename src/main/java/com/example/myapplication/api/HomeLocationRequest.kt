package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * action is "status" or "save"; lat, lng and mock_location are sent only with a save.
 */
data class HomeLocationRequest(
    @SerializedName("username") val username: String,
    @SerializedName("token") val token: String,
    @SerializedName("action") val action: String,
    @SerializedName("app_version") val appVersion: String,
    @SerializedName("lat") val lat: Double? = null,
    @SerializedName("lng") val lng: Double? = null,
    @SerializedName("mock_location") val mockLocation: Int? = null
)
