/*
 * Holds a Gson-parsed reply that names a folder and lists its image strings.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so fields missing from the JSON keep them: success is false and
 * images is empty.
 */
data class ShowcaseProductImagesResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("message") val message: String? = null,
    @SerializedName("folder") val folder: String? = null,
    @SerializedName("images") val images: List<String> = emptyList()
)
