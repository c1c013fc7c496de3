package com.example.myapplication

import android.content.Context
import android.location.Location

/**
 * lastLocationLookup — returns the last known location as reported by
 * LocationHelper.getLastLocation().
 */
suspend fun lastLocationLookup(context: Context): Location? {
    // The result is nullable, so callers must handle the case where no last location is available.
    return LocationHelper.getLastLocation(context)
}
