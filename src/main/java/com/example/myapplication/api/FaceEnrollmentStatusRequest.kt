/*
 * Carries an employee id and token as the JSON keys "employee_id" and "token".
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

data class FaceEnrollmentStatusRequest(
    @SerializedName("employee_id") val employeeId: String,
    @SerializedName("token") val token: String,
)
