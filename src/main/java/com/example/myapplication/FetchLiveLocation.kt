/*
 * Fetches a location for the given context through LocationHelper.getLocationForPunchIn and
 * returns it unchanged, null included.
 */
package com.example.myapplication

import android.content.Context
import android.location.Location

suspend fun fetchLiveLocation(context: Context): Location? =
    LocationHelper.getLocationForPunchIn(context)
