package com.example.myapplication

import android.content.Context
import android.location.Location

/**
 * The result is nullable, and callers treat null as no usable location.
 */
private suspend fun fetchLiveLocation(context: Context): Location? {
    return LocationHelper.getLocationForPunchIn(context)
}
