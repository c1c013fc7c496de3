/*
 * Gson reads a territory reply into success, has_territory and enforced flags, an optional color
 * and message, and a path of lat/lng points. Every field has a default, so each value is optional
 * in this class.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

data class EmployeeTerritoryResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("has_territory") val hasTerritory: Boolean = false,
    @SerializedName("enforced") val enforced: Boolean = false,
    @SerializedName("color") val color: String? = null,
    @SerializedName("path") val path: List<EmployeeTerritoryPathPoint> = emptyList(),
    @SerializedName("message") val message: String? = null,
)
