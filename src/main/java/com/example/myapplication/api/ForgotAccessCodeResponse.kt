package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * success has no default, so Gson bypasses the constructor; a missing message stays null.
 */
data class ForgotAccessCodeResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String? = null
)
