package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * submittedAtIst is the server's submission time, null when not sent.
 */
data class SubmitBusinessRequestResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String? = null,
    @SerializedName("submitted_at_ist") val submittedAtIst: String? = null
)
