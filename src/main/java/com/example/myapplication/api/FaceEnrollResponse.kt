/*
 * Maps an enrollment reply: a required success flag, an enrolled flag that defaults to false, and
 * an optional message.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

data class FaceEnrollResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("enrolled") val enrolled: Boolean = false,
    @SerializedName("message") val message: String? = null,
)
