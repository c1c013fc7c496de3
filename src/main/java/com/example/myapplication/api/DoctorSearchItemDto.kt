package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/** Single doctor in search result. */
data class DoctorSearchItemDto(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("doctor_name") val doctorName: String = "",
    @SerializedName("registration_no") val registrationNo: String? = null,
    @SerializedName("specialization") val specialization: String? = null,
    @SerializedName("mobile") val mobile: String? = null,
    @SerializedName("pincode") val pincode: String? = null,
    @SerializedName("geolocation") val geolocation: String? = null,
    @SerializedName("chambers") val chambers: List<DoctorChamberDto> = emptyList()
)
