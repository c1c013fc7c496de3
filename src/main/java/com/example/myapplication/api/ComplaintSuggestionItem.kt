/*
 * Holds one complaint or suggestion entry from the list reply; createdAt is kept as an unparsed
 * string.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

data class ComplaintSuggestionItem(
    @SerializedName("id") val id: Int,
    @SerializedName("entry_type") val entryType: String,
    @SerializedName("subject") val subject: String,
    @SerializedName("details") val details: String,
    @SerializedName("status") val status: String,
    @SerializedName("created_at") val createdAt: String
)
