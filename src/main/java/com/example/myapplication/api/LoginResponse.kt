package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/** On success the session: employee, name, session id and token. */
data class LoginResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String?,
    @SerializedName("requires_force_login") val requiresForceLogin: Boolean?,
    @SerializedName("employee_id") val employeeId: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("session_id") val sessionId: Int?,
    @SerializedName("token") val token: String?,
)
