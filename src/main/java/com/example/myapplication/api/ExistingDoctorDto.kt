/*
 * Holds a doctor's numeric id and name from JSON, with a registration number that may be null.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

data class ExistingDoctorDto(
    @SerializedName("id") val id: Int,
    @SerializedName("doctor_name") val doctorName: String,
    @SerializedName("registration_no") val registrationNo: String? = null,
)
