package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Gson uses the no-arg constructor and an absent field keeps its default.
 */
data class ReminderResponse(
    @SerializedName("success")
    val success: Boolean = false,

    @SerializedName("message")
    val message: String? = null,

    @SerializedName("reminder_id")
    val reminderId: Long? = null,

    @SerializedName("today_count")
    val todayCount: Int = 0,

    @SerializedName("reminders")
    val reminders: List<ReminderItem> = emptyList()
)
