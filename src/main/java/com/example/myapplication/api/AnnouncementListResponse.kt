/*
 * Parsed reply to an announcement list request: every field has a default, so missing keys leave
 * success false, unreadCount zero and items empty.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

data class AnnouncementListResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("message") val message: String? = null,
    @SerializedName("unread_count") val unreadCount: Int = 0,
    @SerializedName("items") val items: List<AnnouncementItem> = emptyList()
)
