/*
 * Models the JSON reply to a request submission; message and requestId are nullable and default to
 * null.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

data class SubmitRequestResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String? = null,
    @SerializedName("request_id") val requestId: Int? = null
)
