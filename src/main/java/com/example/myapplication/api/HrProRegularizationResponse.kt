/*
 * Gson reads a success flag and an optional message into this type; message defaults to null.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

data class HrProRegularizationResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String? = null
)
