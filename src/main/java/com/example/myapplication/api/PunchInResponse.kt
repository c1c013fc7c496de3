/*
 * Holds the punch-in reply, which Gson fills from the snake_case keys named in each SerializedName
 * annotation.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * Only success has no constructor default; alreadyPunchedIn and faceReviewRequired default to
 * false, and the face status, score, reason and message default to null.
 */
data class PunchInResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("already_punched_in") val alreadyPunchedIn: Boolean = false,
    @SerializedName("face_status") val faceStatus: String? = null,
    @SerializedName("face_score") val faceScore: Double? = null,
    @SerializedName("face_reason") val faceReason: String? = null,
    @SerializedName("face_review_required") val faceReviewRequired: Boolean = false,
    @SerializedName("message") val message: String? = null
)
