/*
 * Represents one reminder as exchanged in snake_case JSON, with its times kept as strings.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor.
 */
data class ReminderItem(
        @SerializedName("id") val id: Long = 0L,
        @SerializedName("title") val title: String = "",
        @SerializedName("details") val details: String = "",
        @SerializedName("remind_at") val remindAt: String = "",
        @SerializedName("is_completed") val isCompleted: Boolean = false,
        @SerializedName("completed_at") val completedAt: String = "",
        @SerializedName("created_at") val createdAt: String = ""
)
