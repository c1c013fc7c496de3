package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/** Link takibini başlatma cevabı. */
data class StartLinkWatcherResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String? = null
)
