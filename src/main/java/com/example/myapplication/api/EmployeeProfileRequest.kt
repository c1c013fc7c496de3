/*
 * Request body with a non-null employee_id and token for Gson.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

data class EmployeeProfileRequest(
    @SerializedName("employee_id") val employeeId: String,
    @SerializedName("token") val token: String
)
