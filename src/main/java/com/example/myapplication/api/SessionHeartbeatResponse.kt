/*
 * Gson shape of the heartbeat reply; success false ends the session, and travelWarning is
 * forwarded on every reply.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

data class SessionHeartbeatResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String? = null,
    @SerializedName("travel_warning") val travelWarning: TravelWarningDto? = null
)
