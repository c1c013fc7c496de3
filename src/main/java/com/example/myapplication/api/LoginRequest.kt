package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/** Sign-in: force_login 1 ends the session on another device, with the reason given. */
data class LoginRequest(
    @SerializedName("mobile") val mobile: String,
    @SerializedName("access_code") val accessCode: String,
    @SerializedName("device_id") val deviceId: String?,
    @SerializedName("force_login") val forceLogin: Int,
    @SerializedName("force_login_reason") val forceLoginReason: String?,
)
