package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/** Respons upload selfie. */
data class UploadSelfieResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("path") val path: String? = null,
    @SerializedName("message") val message: String? = null
)
