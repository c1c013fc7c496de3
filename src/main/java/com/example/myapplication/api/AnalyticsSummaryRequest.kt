/*
 * Pairs an employee id with a token, which Gson writes under the keys employee_id and token.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

data class AnalyticsSummaryRequest(
    @SerializedName("employee_id")
    val employeeId: String,

    @SerializedName("token")
    val token: String
)
