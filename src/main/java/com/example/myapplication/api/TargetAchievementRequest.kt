/*
 * Holds the employee ID, token and mobile number, which Gson writes under snake_case JSON keys.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

data class TargetAchievementRequest(
    @SerializedName("employee_id")
    val employeeId: String,
    @SerializedName("token")
    val token: String,
    @SerializedName("mobile_no")
    val mobileNo: String
)
