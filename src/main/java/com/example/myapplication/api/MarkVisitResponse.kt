package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * The reply to a completed visit: whether the server kept it, and its message.
 */
data class MarkVisitResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String? = null
)
