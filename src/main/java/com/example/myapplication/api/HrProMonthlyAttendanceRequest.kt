/*
 * Gson serializes this body to request one employee's attendance for the month named by monthKey.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

data class HrProMonthlyAttendanceRequest(
    @SerializedName("employee_id")
    val employeeId: String,
    @SerializedName("token")
    val token: String,
    @SerializedName("month_key")
    val monthKey: String
)
