/*
 * Carries a punch-out reply: success flag, optional face-check status, score and reason, review
 * flag, travel distance and message.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

data class PunchOutResponse(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("face_status")
    val faceStatus: String? = null,
    @SerializedName("face_score")
    val faceScore: Double? = null,
    @SerializedName("face_reason")
    val faceReason: String? = null,
    @SerializedName("face_review_required")
    val faceReviewRequired: Boolean = false,
    @SerializedName("travel_km")
    val travelKm: Double? = null,
    @SerializedName("message")
    val message: String? = null
)
