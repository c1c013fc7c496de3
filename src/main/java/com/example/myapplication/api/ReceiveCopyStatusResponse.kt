package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/** Whether the signed receive copy of an order is uploaded, and when (the status and the upload answer both). */
data class ReceiveCopyStatusResponse(
    @SerializedName("success")     val success: Boolean,
    @SerializedName("message")     val message: String? = null,
    @SerializedName("uploaded")    val uploaded: Boolean = false,
    @SerializedName("uploaded_at") val uploadedAt: String? = null
)
