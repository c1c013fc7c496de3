package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * Gson skips this constructor, so an absent field is left null or zero instead of its default.
 */
data class ReminderResponse(
    @SerializedName("success")
    val success: Boolean,

    @SerializedName("message")
    val message: String? = null,

    @SerializedName("reminder_id")
    val reminderId: Long? = null,

    @SerializedName("today_count")
    val todayCount: Int = 0,

    @SerializedName("reminders")
    val reminders: List<ReminderItem> = emptyList()
)
