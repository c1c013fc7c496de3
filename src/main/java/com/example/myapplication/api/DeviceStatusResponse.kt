/*
 * Maps a JSON reply with a required success flag and an optional message.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

data class DeviceStatusResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String? = null,
)
