/*
 * Maps an enrollment status reply: success is required, enrolled and face_enrollment_required
 * default to false, and message defaults to null.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

data class FaceEnrollmentStatusResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("enrolled") val enrolled: Boolean = false,
    @SerializedName("face_enrollment_required") val faceEnrollmentRequired: Boolean = false,
    @SerializedName("message") val message: String? = null,
)
