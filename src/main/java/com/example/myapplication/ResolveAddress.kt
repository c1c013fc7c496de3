/*
 * Turns a location into an address string by passing its latitude and longitude to
 * LocationHelper.getAddressFromLatLon.
 */
package com.example.myapplication

import android.content.Context
import android.location.Location

/**
 * A null liveLocation throws NullPointerException at the !! before any address lookup runs.
 */
suspend fun resolveAddress(
    context: Context,
    liveLocation: Location?
): String? = LocationHelper.getAddressFromLatLon(
    context,
    liveLocation!!.latitude,
    liveLocation.longitude
)
