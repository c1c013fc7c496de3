package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so Kotlin emits a no-arg constructor and a reply without entries
 * yields an empty list.
 */
data class ComplaintSuggestionListResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("message") val message: String? = null,
    @SerializedName("entries") val entries: List<ComplaintSuggestionItem> = emptyList()
)
