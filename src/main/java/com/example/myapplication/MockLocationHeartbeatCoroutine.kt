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

    return AuthService.api.mockLocationHeartbeat(
        MockLocationHeartbeatRequest(
            emp_id = empId,
            session_token = tok,
            device_id = LocationHelper.getDeviceId(context),
            device_info = LocationHelper.getDeviceInfo(),
            is_mock_location = if (isMock) 1 else 0,
            app_version = version.versionName,
            version_code = version.versionCode,
            app_key = version.appKey
        )
    )
}
