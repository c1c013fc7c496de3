package com.example.myapplication

import android.content.Context

/**
 * Null coordinates are passed through to the helper as given.
 */
fun lookupPunchOutAddress(
    context: Context,
    lat: Double?,
    lon: Double?
): String {
    return LocationHelper.getAddressFromLatLon(context, lat, lon)
}
