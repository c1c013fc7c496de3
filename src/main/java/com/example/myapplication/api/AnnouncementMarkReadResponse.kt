/*
 * Gson-mapped reply to a mark-read request: a success flag plus an optional message.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

data class AnnouncementMarkReadResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String? = null
)
