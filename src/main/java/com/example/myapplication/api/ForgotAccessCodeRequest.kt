package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * Built positionally by the forgot-access-code form, in the order name, id, mobile, date of birth, email.
 */
data class ForgotAccessCodeRequest(
    @SerializedName("employee_name") val employeeName: String,
    @SerializedName("employee_id") val employeeId: String,
    @SerializedName("mobile") val mobile: String,
    @SerializedName("dob") val dob: String,
    @SerializedName("email") val email: String
)
