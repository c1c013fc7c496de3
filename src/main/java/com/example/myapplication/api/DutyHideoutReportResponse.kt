/*
 * Holds the server's reply as Gson parses it; fields other than success are nullable, so a missing
 * key leaves them null.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

data class DutyHideoutReportResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String? = null,
    @SerializedName("incident_id") val incidentId: Int? = null,
    @SerializedName("duplicate") val duplicate: Boolean? = null
)
