/*
 * Holds the JSON body for changing an employee's access code.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * The new code is sent twice, as new_access_code and confirm_access_code, and this class never
 * compares the two.
 */
data class ChangeAccessCodeRequest(
    @SerializedName("employee_id") val employeeId: String,
    @SerializedName("token") val token: String,
    @SerializedName("current_access_code") val currentAccessCode: String,
    @SerializedName("new_access_code") val newAccessCode: String,
    @SerializedName("confirm_access_code") val confirmAccessCode: String
)
