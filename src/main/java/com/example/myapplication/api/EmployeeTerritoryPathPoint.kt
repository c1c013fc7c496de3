/*
 * Gson maps a JSON point's "lat" and "lng" keys to doubles.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

data class EmployeeTerritoryPathPoint(
    @SerializedName("lat") val lat: Double,
    @SerializedName("lng") val lng: Double,
)
