/*
 * Holds a complaint or suggestion entry as plain strings; Gson maps each property to the
 * snake_case JSON key in its annotation.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

data class ComplaintSuggestionRequest(
    @SerializedName("employee_id") val employeeId: String,
    @SerializedName("token") val token: String,
    @SerializedName("entry_type") val entryType: String,
    @SerializedName("subject") val subject: String,
    @SerializedName("details") val details: String
)
