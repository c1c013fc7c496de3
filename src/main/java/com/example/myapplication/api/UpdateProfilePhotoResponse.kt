package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/** Response update foto profil. */
data class UpdateProfilePhotoResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("photo_path") val photoPath: String? = null,
    @SerializedName("message") val message: String? = null
)
