/*
 * Models the server's reply to a check of today's attendance. Gson fills the private raw fields,
 * which are typed Any? so that each flag may arrive as a JSON boolean, number or string. The
 * public getters run the raw value through parseFlexibleBoolean on every read, so no result is
 * cached. The timestamp-based properties and isOnDutyToday combine the punch times with the leave
 * and week-off flags into one duty status.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName
import java.util.Locale

/**
 * A flag that is missing or JSON null ends up as null or false, and both read as false.
 */
data class AttendanceCheckResponse(
    @SerializedName("success") private val successRaw: Any? = false,
    @SerializedName("has_punch_in") private val hasPunchInRaw: Any? = false,
    @SerializedName("has_punch_out") private val hasPunchOutRaw: Any? = false,
    @SerializedName("punch_in_time") val punchInTime: String? = null,
    @SerializedName("punch_out_time") val punchOutTime: String? = null,
    @SerializedName("travel_km") val travelKm: Double? = null,
    @SerializedName("is_on_leave") private val isOnLeaveRaw: Any? = false,
    @SerializedName("is_week_off") private val isOnWeekOffRaw: Any? = false,
    @SerializedName("face_enrollment_required") private val faceEnrollmentRequiredRaw: Any? = false,
    @SerializedName("face_review_required") private val faceReviewRequiredRaw: Any? = false,
    @SerializedName("face_review_note") val faceReviewNote: String? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("code") val code: String? = null
) {
    val success: Boolean get() = parseFlexibleBoolean(successRaw)
    /**
     * This flag comes from the server and is not checked against punchInTime. isOnDutyToday uses
     * the timestamp instead, so the two can disagree.
     */
    val hasPunchIn: Boolean get() = parseFlexibleBoolean(hasPunchInRaw)
    val hasPunchOut: Boolean get() = parseFlexibleBoolean(hasPunchOutRaw)
    val isOnLeave: Boolean get() = parseFlexibleBoolean(isOnLeaveRaw)
    val isOnWeekOff: Boolean get() = parseFlexibleBoolean(isOnWeekOffRaw)
    val faceEnrollmentRequired: Boolean get() = parseFlexibleBoolean(faceEnrollmentRequiredRaw)
    val faceReviewRequired: Boolean get() = parseFlexibleBoolean(faceReviewRequiredRaw)

    /** True only when a real punch-in timestamp is returned. */
    val hasRealPunchInToday: Boolean get() = !punchInTime.isNullOrBlank()

    /** True only when a real punch-out timestamp is returned. */
    val hasRealPunchOutToday: Boolean get() = !punchOutTime.isNullOrBlank()

    /** Definitely on-duty today: real punch-in, no punch-out, not on leave / week-off. */
    fun isOnDutyToday(): Boolean =
        hasRealPunchInToday && !hasRealPunchOutToday && !isOnLeave && !isOnWeekOff
}

/** Accepts booleans, numbers (non-zero is true) or strings like "1", "true", "yes", "y". */
private fun parseFlexibleBoolean(value: Any?, default: Boolean = false): Boolean = when (value) {
    is Boolean -> value
    is Number -> value.toInt() != 0
    is String -> {
        // Trimming and lowercasing with Locale.ROOT make " YES " match "yes" on any device locale.
        // Any other text, such as "no" or "2", gives false.
        val s = value.trim().lowercase(Locale.ROOT)
        s == "1" || s == "true" || s == "yes" || s == "y"
    }
    else -> default
}
