/*
 * Holds an employee id, token, date and reason for a regularization, which Gson writes under the
 * snake_case keys in each annotation; every field is a required non-null string.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

data class HrProRegularizationRequest(
    @SerializedName("employee_id") val employeeId: String,
    @SerializedName("token") val token: String,
    @SerializedName("date") val date: String,
    @SerializedName("reason") val reason: String
)
