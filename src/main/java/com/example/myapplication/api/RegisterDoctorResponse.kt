/*
 * Carries the reply to a doctor registration, read by Gson from snake_case JSON keys.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * Every field except success is nullable.
 */
data class RegisterDoctorResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String? = null,
    @SerializedName("doctor_id") val doctorId: Int? = null,
    @SerializedName("code") val code: String? = null,
    @SerializedName("existing_doctor") val existingDoctor: ExistingDoctorDto? = null
)
