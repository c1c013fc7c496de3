/*
 * Reports a fake location through the callback as a failure with no review flag.
 */
package com.example.myapplication.ui

internal suspend fun reportFakeLocation(
    onResult: (Boolean, Boolean, String?) -> Unit
) {
    val message =
        "Fake location detected. Disable any mock GPS app and try again."
    onResult(false, false, message)
}
