package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * Request body for the HR application status list.
 */
data class HrProApplicationStatusRequest(
    @SerializedName("employee_id") val employeeId: String,
    @SerializedName("token") val token: String
)
