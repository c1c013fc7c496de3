/*
 * Describes the JSON request body that uploads one session's travel track points in a single
 * batch, keyed by employee id and token.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * The three app fields default to null, and Gson leaves null fields out of its output unless
 * serializeNulls is set.
 */
data class TravelTrackBatchRequest(
    @SerializedName("employee_id") val employeeId: String,
    @SerializedName("token") val token: String,
    @SerializedName("session_id") val sessionId: Int,
    @SerializedName("points") val points: List<TravelTrackPoint>,

    // optional
    @SerializedName("app_version_name") val appVersionName: String? = null,
    @SerializedName("app_version_code") val appVersionCode: Int? = null,
    @SerializedName("app_key") val appKey: String? = null
)
