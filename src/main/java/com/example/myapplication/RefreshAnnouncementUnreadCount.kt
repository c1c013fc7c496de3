/*
 * Loads the announcement list on the IO dispatcher through runApiWithRetry. It then writes the
 * unread count into a Compose int state, clamped so that a negative count such as -3 becomes 0.
 */
package com.example.myapplication

import androidx.compose.runtime.MutableIntState

import com.example.myapplication.api.AnnouncementListRequest
import com.example.myapplication.api.AuthService

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun refreshAnnouncementUnreadCount(
    employeeId: String,
    token: String,
    announcementUnreadCount: MutableIntState
) {
    // Any exception is swallowed, so the badge keeps its last value.
    try {
        val response = withContext(Dispatchers.IO) {
            runApiWithRetry {
                AuthService.api.getAnnouncements(AnnouncementListRequest(employeeId = employeeId, token = token))
            }
        }
        // An unsuccessful response leaves the count as it was. The write runs after withContext
        // returns, back on the caller's dispatcher.
        if (response.success) {
            announcementUnreadCount.intValue = response.unreadCount.coerceAtLeast(0)
        }
    } catch (_: Exception) { }
}
