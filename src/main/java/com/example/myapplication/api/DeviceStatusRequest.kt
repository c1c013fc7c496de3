/*
 * Holds one report of device state as a Gson-mapped JSON object: connectivity, battery, device and
 * app identifiers, permission flags and a few system settings. Every property is tied to an
 * explicit snake_case key through @SerializedName.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * Only appKey, ringerMode and dndEnabled have defaults, so Kotlin callers may leave them out.
 * Every other property, including the Int state fields, must be supplied. Keys come from the
 * annotations, so renaming a Kotlin property keeps the JSON unchanged, while editing an annotation
 * string changes the key sent.
 */
data class DeviceStatusRequest(
    @SerializedName("employee_id") val employeeId: String,
    @SerializedName("token") val token: String,
    @SerializedName("app_key") val appKey: String = "medreps",

    @SerializedName("gps_enabled") val gpsEnabled: Int,
    @SerializedName("internet_connected") val internetConnected: Int,
    @SerializedName("network_type") val networkType: String,
    @SerializedName("battery_percent") val batteryPercent: Int,
    @SerializedName("battery_charging") val batteryCharging: Int,

    @SerializedName("device_id") val deviceId: String,
    @SerializedName("android_id") val androidId: String,
    @SerializedName("imei") val imei: String,
    @SerializedName("manufacturer") val manufacturer: String,
    @SerializedName("model") val model: String,
    @SerializedName("android_version") val androidVersion: String,
    @SerializedName("sdk_int") val sdkInt: Int,
    @SerializedName("app_version_name") val appVersionName: String,
    @SerializedName("app_version_code") val appVersionCode: Int,

    @SerializedName("perm_location_fg") val permLocationFg: Int,
    @SerializedName("perm_location_bg") val permLocationBg: Int,
    @SerializedName("perm_camera") val permCamera: Int,
    @SerializedName("perm_microphone") val permMicrophone: Int,
    @SerializedName("perm_notifications") val permNotifications: Int,

    @SerializedName("battery_unrestricted") val batteryUnrestricted: Int,
    @SerializedName("mock_location") val mockLocation: Int,
    @SerializedName("developer_options") val developerOptions: Int,

    @SerializedName("ringer_mode") val ringerMode: String = "unknown",
    @SerializedName("dnd_enabled") val dndEnabled: Int = 0,
)
