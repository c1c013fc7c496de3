package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Gson uses the no-arg constructor; an absent days list arrives
 * as emptyList.
 */
data class HrProMonthlyAttendanceResponse(
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("summary")
    val summary: HrProMonthlyAttendanceSummary? = null,
    @SerializedName("days")
    val days: List<HrProAttendanceDay> = emptyList(),
    @SerializedName("joining_date")
    val joiningDate: String? = null
)
