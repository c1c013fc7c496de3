package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * A day of the monthly attendance list: its date (yyyy-MM-dd), status (Present, Absent, Leave, Week Off, ...) and
 * the remarks, if any.
 */
data class HrProAttendanceDay(
    @SerializedName("date") val date: String,
    @SerializedName("status") val status: String,
    @SerializedName("remarks") val remarks: String? = null
)
