/*
 * Pairs the employee id and token with an action string and optional reminder fields, all mapped
 * to snake_case JSON keys.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * The four optional fields default to null.
 */
data class ReminderRequest(
        @SerializedName("employee_id") val employeeId: String,
        @SerializedName("token") val token: String,
        @SerializedName("action") val action: String,
        @SerializedName("reminder_id") val reminderId: Long? = null,
        @SerializedName("title") val title: String? = null,
        @SerializedName("details") val details: String? = null,
        @SerializedName("remind_at") val remindAt: String? = null
)
