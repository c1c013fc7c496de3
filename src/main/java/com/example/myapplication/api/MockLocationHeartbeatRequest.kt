/*
 * Request body for a heartbeat that reports whether the device's location is mocked, tied to an
 * employee id, a token and a device id and description.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * mockLocation is sent as an integer rather than a boolean, and the three app fields default to
 * null so callers can leave them unset.
 */
data class MockLocationHeartbeatRequest(
    @SerializedName("employee_id") val employeeId: String,
    @SerializedName("token") val token: String,
    @SerializedName("device_id") val deviceId: String,
    @SerializedName("device_info") val deviceInfo: String,
    @SerializedName("mock_location") val mockLocation: Int,
    @SerializedName("app_version_name") val appVersionName: String? = null,
    @SerializedName("app_version_code") val appVersionCode: Int? = null,
    @SerializedName("app_key") val appKey: String? = null
)
