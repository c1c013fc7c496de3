package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * Request body for logout: the session's employee and token.
 */
data class LogoutRequest(
    @SerializedName("employee_id") val employeeId: String,
    @SerializedName("token") val token: String
)
