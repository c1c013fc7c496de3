package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/** Response from the doctor specializations lookup. */
data class DoctorSpecializationsResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("message") val message: String? = null,
    @SerializedName("specializations") val specializations: List<String> = emptyList(),
    @SerializedName("specialization") val specialization: String? = null
)
