/*
 * Passes the installed version code to AppUpdateService and returns the update config it gives
 * back, which may be null.
 */
package com.example.myapplication

import com.example.myapplication.api.AppUpdateConfigResponse
import com.example.myapplication.api.AppUpdateService

suspend fun fetchAppUpdateConfig(installedVersionCode: Int): AppUpdateConfigResponse? {
    return AppUpdateService.fetchUpdateConfig(currentVersionCode = installedVersionCode)
}
