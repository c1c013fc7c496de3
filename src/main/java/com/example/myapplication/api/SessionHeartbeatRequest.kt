/*
 * Gson request body for the heartbeat call, sent by SessionHeartbeatKeeper; only employee id and
 * token are required, while device and version fields may be null.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

data class SessionHeartbeatRequest(
    @SerializedName("employee_id") val employeeId: String,
    @SerializedName("token") val token: String,
    @SerializedName("device_id") val deviceId: String? = null,
    @SerializedName("app_version_name") val appVersionName: String? = null,
    @SerializedName("app_version_code") val appVersionCode: Int? = null,
    @SerializedName("app_key") val appKey: String? = null
)
