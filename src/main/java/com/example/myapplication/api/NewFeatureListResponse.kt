package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * What is new in the app, newest first.
 */
data class NewFeatureListResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("message") val message: String? = null,
    @SerializedName("items") val items: List<NewFeatureItem> = emptyList()
)

data class NewFeatureItem(
    @SerializedName("id") val id: Int,
    @SerializedName("title") val title: String,
    @SerializedName("details") val details: String,
    @SerializedName("version") val version: String,
    @SerializedName("released_at") val releasedAt: String
)
