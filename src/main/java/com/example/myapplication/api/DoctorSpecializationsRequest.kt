package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/** Request body for the doctor specializations lookup. */
data class DoctorSpecializationsRequest(
    @SerializedName("employee_id") val employeeId: String,
    @SerializedName("token") val token: String
)
