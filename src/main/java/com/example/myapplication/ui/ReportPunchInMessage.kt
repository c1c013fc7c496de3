/*
 * Passes a caller-supplied message on as a failure with no review flag.
 */
package com.example.myapplication.ui

internal suspend fun reportPunchInMessage(
    onResult: (Boolean, Boolean, String?) -> Unit,
    msg: String
) {
    onResult(false, false, msg)
}
