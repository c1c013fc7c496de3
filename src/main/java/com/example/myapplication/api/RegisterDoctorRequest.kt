/*
 * Holds the fields Gson serializes as snake_case JSON keys when a doctor is registered.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * Registration number, geolocation and existing doctor id default to null, chambers to an empty
 * list and confirm update to false.
 */
data class RegisterDoctorRequest(
    @SerializedName("employee_id") val employeeId: String,
    @SerializedName("token") val token: String,
    @SerializedName("doctor_name") val doctorName: String,
    @SerializedName("registration_no") val registrationNo: String? = null,
    @SerializedName("specialization") val specialization: String,
    @SerializedName("mobile") val mobile: String,
    @SerializedName("pincode") val pincode: String,
    @SerializedName("geolocation") val geolocation: String? = null,
    @SerializedName("chambers") val chambers: List<DoctorChamberDto> = emptyList(),
    @SerializedName("confirm_update") val confirmUpdate: Boolean = false,
    @SerializedName("existing_doctor_id") val existingDoctorId: Int? = null
)
