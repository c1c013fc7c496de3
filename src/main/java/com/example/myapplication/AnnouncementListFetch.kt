/*
 * Fetches up to 40 announcements for an employee by sending the employee ID and token, with the
 * call wrapped in runApiWithRetry.
 */
package com.example.myapplication

import com.example.myapplication.api.AnnouncementListRequest
import com.example.myapplication.api.AnnouncementListResponse
import com.example.myapplication.api.AuthService

suspend fun fetchAnnouncementList(employeeId: String, token: String): AnnouncementListResponse {
    return runApiWithRetry { AuthService.api.getAnnouncements(AnnouncementListRequest(employeeId = employeeId, token = token, limit = 40)) }
}
