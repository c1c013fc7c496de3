package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/** Link takibini başlatma isteği. */
data class StartLinkWatcherRequest(
    @SerializedName("employee_id") val employeeId: String,
    @SerializedName("token") val token: String,
    @SerializedName("link_id") val linkId: String
)
