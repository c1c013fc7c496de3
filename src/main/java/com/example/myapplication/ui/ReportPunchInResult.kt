/*
 * Maps a punch-in response to the (success, review flag, message) callback.
 */
package com.example.myapplication.ui

import com.example.myapplication.api.PunchInResponse

internal suspend fun reportPunchInResult(
    onResult: (Boolean, Boolean, String?) -> Unit,
    punchResponse: PunchInResponse
) {
    // A repeat punch counts as success, so alreadyPunchedIn with success=false still yields true.
    val success = punchResponse.success || punchResponse.alreadyPunchedIn
    // First matching branch wins; for example, faceReviewRequired with a blank message gives the
    // review notice.
    val message = when {
        punchResponse.alreadyPunchedIn -> null
        !punchResponse.message.isNullOrBlank() -> punchResponse.message
        punchResponse.faceReviewRequired -> "Attendance marked and flagged for admin review."
        else -> null
    }
    // A repeat punch never sets the review flag.
    onResult(
        success,
        punchResponse.faceReviewRequired && !punchResponse.alreadyPunchedIn,
        message
    )
}
