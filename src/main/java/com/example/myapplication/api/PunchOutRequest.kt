/*
 * Holds the punch-out body, which Gson writes under the snake_case keys given in its
 * SerializedName annotations.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * Unlike PunchInRequest, the selfie path is optional here, so only employee ID and token are
 * required; the mock flag defaults to 0 and travelKm to null.
 */
data class PunchOutRequest(
    @SerializedName("employee_id") val employeeId: String,
    @SerializedName("token") val token: String,
    @SerializedName("punch_out_selfie_path") val punchOutSelfiePath: String? = null,
    @SerializedName("punch_out_latitude") val punchOutLatitude: Double? = null,
    @SerializedName("punch_out_longitude") val punchOutLongitude: Double? = null,
    @SerializedName("punch_out_address") val punchOutAddress: String? = null,
    @SerializedName("is_mock_location_out") val isMockLocationOut: Int = 0,
    @SerializedName("travel_km") val travelKm: Double? = null
)
