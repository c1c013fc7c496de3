/*
 * Builds a mock-location heartbeat from the session, this device's id and info, and the app
 * version. It sends the heartbeat with one API call, whose reply or failure goes straight to the
 * caller.
 */
package com.example.myapplication

import android.content.Context

import com.example.myapplication.api.AuthService
import com.example.myapplication.api.MockLocationHeartbeatRequest
import com.example.myapplication.api.MockLocationHeartbeatResponse

suspend fun requestMockLocationHeartbeat(
    context: Context,
    empId: String,
    tok: String,
    isMock: Boolean
): MockLocationHeartbeatResponse {
    // Version info is read once so name, code and key come from the same lookup.
    val version = LocationHelper.getAppVersionInfo(context)

    // The mock flag goes out as 1 or 0 rather than as a boolean.
    return AuthService.api.mockLocationHeartbeat(
        MockLocationHeartbeatRequest(
            employeeId = empId,
            token = tok,
            deviceId = LocationHelper.getDeviceId(context),
            deviceInfo = LocationHelper.getDeviceInfo(),
            mockLocation = if (isMock) 1 else 0,
            appVersionName = version.versionName,
            appVersionCode = version.versionCode,
            appKey = version.appKey
        )
    )
}
