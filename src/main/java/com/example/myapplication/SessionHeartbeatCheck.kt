/*
 * Sends a heartbeat with the employee id, token and the app's version name, version code and key
 * taken from the context, and returns the response's success flag.
 */
package com.example.myapplication

import android.content.Context
import com.example.myapplication.api.AuthService
import com.example.myapplication.api.SessionHeartbeatRequest

class SessionHeartbeatCheck(
    private val employeeId: String,
    private val token: String,
    private val context: Context,
) {
    /**
     * Network and HTTP errors are not caught here, so they propagate to the caller.
     */
    suspend operator fun invoke(): Boolean =
        AuthService.api.sessionHeartbeat(
            SessionHeartbeatRequest(
                employeeId,
                token,
                appVersionName = LocationHelper.getAppVersionInfo(context).versionName,
                appVersionCode = LocationHelper.getAppVersionInfo(context).versionCode,
                appKey = LocationHelper.getAppVersionInfo(context).appKey,
            ),
        ).success
}
