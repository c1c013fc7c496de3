/*
 * Fetches the list of new features for an employee through the shared API client.
 */
package com.example.myapplication

import com.example.myapplication.api.AuthService
import com.example.myapplication.api.NewFeatureListRequest
import com.example.myapplication.api.NewFeatureListResponse

/**
 * The call runs inside runApiWithRetry, and 30 is passed as the request's third field.
 */
internal suspend fun loadNewFeatures(employeeId: String, token: String): NewFeatureListResponse =
    runApiWithRetry { AuthService.api.getNewFeatures(NewFeatureListRequest(employeeId, token, 30)) }
