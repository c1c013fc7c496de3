package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/** Tandai peringatan sudah ditutup pada device ini. */
data class TravelWarningDismissRequest(
    @SerializedName("employee_id") val employeeId: String,
    @SerializedName("token") val token: String,
    @SerializedName("warning_id") val warningId: Long,
    @SerializedName("device_id") val deviceId: String? = null,
)
