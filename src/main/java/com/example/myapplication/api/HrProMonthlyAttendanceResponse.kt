package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * success has no default, so Gson bypasses the constructor; an absent days list arrives null, not
 * emptyList.
 */
data class HrProMonthlyAttendanceResponse(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("summary")
    val summary: HrProMonthlyAttendanceSummary? = null,
    @SerializedName("days")
    val days: List<HrProAttendanceDay> = emptyList(),
    @SerializedName("joining_date")
    val joiningDate: String? = null
)
