/*
 * Holds the server's reply to an access-code change: a success flag, an optional message and the
 * force_logout flag.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

data class ChangeAccessCodeResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String? = null,
    @SerializedName("force_logout") val forceLogout: Boolean = false
)
