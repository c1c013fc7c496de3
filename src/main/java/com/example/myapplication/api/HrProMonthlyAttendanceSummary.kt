/*
 * Holds one month's attendance counts by category, which Gson reads from the summary object of a
 * monthly attendance response.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor, and any count missing from
 * the JSON stays 0 instead of failing.
 */
data class HrProMonthlyAttendanceSummary(
    @SerializedName("present_days")
    val presentDays: Int = 0,
    @SerializedName("absent_days")
    val absentDays: Int = 0,
    @SerializedName("leave_days")
    val leaveDays: Int = 0,
    @SerializedName("regularized_days")
    val regularizedDays: Int = 0,
    @SerializedName("half_day_days")
    val halfDayDays: Int = 0,
    @SerializedName("weekoff_days")
    val weekoffDays: Int = 0,
    @SerializedName("unpaid_weekoff_days")
    val unpaidWeekoffDays: Int = 0,
    @SerializedName("holiday_days")
    val holidayDays: Int = 0,
    @SerializedName("upcoming_days")
    val upcomingDays: Int = 0
)
