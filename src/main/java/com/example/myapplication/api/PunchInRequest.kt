/*
 * Holds the punch-in body, which Gson maps to snake_case JSON keys through the SerializedName
 * annotations.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * Callers must give employee ID, token and selfie path; coordinates, address and zone default to
 * null, the mock flag is an Int defaulting to 0, and status defaults to Present.
 */
data class PunchInRequest(
    @SerializedName("employee_id") val employeeId: String,
    @SerializedName("token") val token: String,
    @SerializedName("punch_in_selfie_path") val punchInSelfiePath: String,
    @SerializedName("punch_in_latitude") val punchInLatitude: Double? = null,
    @SerializedName("punch_in_longitude") val punchInLongitude: Double? = null,
    @SerializedName("punch_in_address") val punchInAddress: String? = null,
    @SerializedName("is_mock_location_in") val isMockLocationIn: Int = 0,
    @SerializedName("zone") val zone: String? = null,
    @SerializedName("status") val status: String = "Present"
)
