/*
 * One announcement as Gson reads it from JSON, with createdAt and priority left as raw strings
 * that this class neither parses nor checks.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

data class AnnouncementItem(
    @SerializedName("id") val id: Int,
    @SerializedName("title") val title: String,
    @SerializedName("message") val message: String,
    @SerializedName("priority") val priority: String,
    @SerializedName("created_at") val createdAt: String,
    @SerializedName("is_read") val isRead: Boolean
)
