package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/** Request body for an attendance check. */
data class AttendanceCheckRequest(
    @SerializedName("employee_id") val employeeId: String,
    @SerializedName("token") val token: String,
    @SerializedName("device_id") val deviceId: String? = null
)
