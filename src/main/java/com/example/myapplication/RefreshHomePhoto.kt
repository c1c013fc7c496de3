/*
 * Loads the employee profile off the main thread and publishes a usable photo path to the home
 * screen's state. When the call fails or the path is not acceptable, the state is set to null.
 */
package com.example.myapplication

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.refreshHomePhoto(
    employeeId: String,
    token: String,
    homePhotoPath: MutableState<String?>,
) {
    try {
        val response = withContext(Dispatchers.IO) {
            loadEmployeeProfile(employeeId = employeeId, token = token)
        }
        // A path is kept only when success is true, the path is not blank and it is not a
        // placeholder photo; otherwise path becomes null.
        val path = response?.photoPath?.takeIf {
            response.success == true &&
            it.isNotBlank() &&
            !isPlaceholderProfilePhoto(it)
        }
        homePhotoPath.value = path
        // The shared path is written only when the value actually changes.
        if (path != null && sharedProfilePhotoPath != path) {
            sharedProfilePhotoPath = path
        }
    } catch (_: Exception) {
        homePhotoPath.value = null
    }
}
