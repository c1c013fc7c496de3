/*
 * Handover reply: a success flag plus an optional message that is null when the reply omits it.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

data class FocHandoverResponse(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("message")
    val message: String? = null
)
