/*
 * Holds one report body that Gson serialises under the snake_case keys given by each
 * @SerializedName.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * The on/off flags such as gpsOff are Int, not Boolean, so they go out as numbers; appKey and
 * developerOptionsOn take their defaults unless passed.
 */
data class DutyHideoutReportRequest(
    @SerializedName("employee_id") val employeeId: String,
    @SerializedName("token") val token: String,
    @SerializedName("app_key") val appKey: String = "medreps",
    @SerializedName("incident_id") val incidentId: String,
    @SerializedName("kind") val kind: String,
    @SerializedName("gps_off") val gpsOff: Int,
    @SerializedName("internet_off") val internetOff: Int,
    @SerializedName("developer_options_on") val developerOptionsOn: Int = 0,
    @SerializedName("started_at_ist") val startedAtIst: String,
    @SerializedName("ended_at_ist") val endedAtIst: String,
    @SerializedName("duration_seconds") val durationSeconds: Int
)
