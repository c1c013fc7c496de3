package com.example.myapplication

import android.content.Context

/**
 * No address without both coordinates.
 */
fun lookupPunchOutAddress(
    context: Context,
    lat: Double?,
    lon: Double?
): String? {
    return if (lat == null || lon == null) null else LocationHelper.getAddressFromLatLon(context, lat, lon)
}
