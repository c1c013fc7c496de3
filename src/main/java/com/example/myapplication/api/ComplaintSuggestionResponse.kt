/*
 * Models the reply to an entry submission; only success is non-nullable, so message and entryId
 * may be null.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

data class ComplaintSuggestionResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String? = null,
    @SerializedName("entry_id") val entryId: Int? = null
)
