/*
 * Holds only the employee id and token, serialized by Gson under snake_case keys.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

data class CreateCompanyCashfreeSettlementRequest(
    @SerializedName("employee_id") val employeeId: String,
    @SerializedName("token") val token: String
)
