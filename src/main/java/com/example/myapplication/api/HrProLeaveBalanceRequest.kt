/*
 * Gson serializes this body to request an employee's leave balances, with the token.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

data class HrProLeaveBalanceRequest(
    @SerializedName("employee_id")
    val employeeId: String,
    @SerializedName("token")
    val token: String
)
