/*
 * Server reply to a sample request as Gson reads it; message and requestId are nullable and may be
 * absent.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

data class SampleRequestResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String? = null,
    @SerializedName("request_id") val requestId: Int? = null
)
