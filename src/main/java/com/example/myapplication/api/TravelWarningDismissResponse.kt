/*
 * Gson-mapped reply holding a success flag and an optional message text.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

data class TravelWarningDismissResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String? = null,
)
