package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * One live-location ping of a tracking session. Coordinates are null when no fix is known.
 */
data class LocationPingRequest(
    @SerializedName("session_id") val sessionId: Int,
    @SerializedName("employee_id") val employeeId: String,
    @SerializedName("token") val authToken: String,
    @SerializedName("device_id") val deviceId: String? = null,
    @SerializedName("latitude") val latitude: Double?,
    @SerializedName("longitude") val longitude: Double?,
    @SerializedName("accuracy") val accuracy: Float?,
    @SerializedName("battery_level") val batteryLevel: Int,
    @SerializedName("speed") val speed: Int,
    @SerializedName("gps_recorded_at_ms") val gpsRecordedAtMs: Long?,
    @SerializedName("app_version_name") val appVersion: String,
    @SerializedName("app_version_code") val appVersionCode: Int,
    @SerializedName("app_key") val appKey: String,
    @SerializedName("gps_enabled") val gpsEnabled: Int
)
