/*
 * Turns punch-out coordinates into an address string via LocationHelper.
 */
package com.example.myapplication

import android.content.Context

/**
 * Null coordinates give no address.
 */
fun lookupPunchOutAddress(
    context: Context,
    lat: Double?,
    lon: Double?
): String? {
    // Each elvis returns early, so LocationHelper is only called with both coordinates present.
    return LocationHelper.getAddressFromLatLon(context, lat ?: return null, lon ?: return null)
}
