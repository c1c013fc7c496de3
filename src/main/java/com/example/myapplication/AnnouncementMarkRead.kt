/*
 * Marks one announcement as read for an employee by sending the employee ID, token and
 * announcement ID in a single request.
 */
package com.example.myapplication

import com.example.myapplication.api.AnnouncementMarkReadRequest
import com.example.myapplication.api.AnnouncementMarkReadResponse
import com.example.myapplication.api.AuthService

suspend fun requestMarkAnnouncementRead(employeeId: String, token: String, announcementId: Int): AnnouncementMarkReadResponse {
    // This call has no retry wrapper, so any failure comes straight out of this function.
    return AuthService.api.markAnnouncementRead(AnnouncementMarkReadRequest(employeeId = employeeId, token = token, announcementId = announcementId))
}
