package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/** Response from the doctor search. */
data class DoctorSearchResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("message") val message: String? = null,
    @SerializedName("doctors") val doctors: List<DoctorSearchItemDto> = emptyList()
)
