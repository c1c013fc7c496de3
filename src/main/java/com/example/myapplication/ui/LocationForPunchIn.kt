/*
 * Suspends while LocationHelper resolves the punch-in location, returning it or null unchanged.
 */
package com.example.myapplication.ui

import android.content.Context
import android.location.Location
import com.example.myapplication.LocationHelper

internal suspend fun locationForPunchIn(context: Context): Location? =
    LocationHelper.getLocationForPunchIn(context)
