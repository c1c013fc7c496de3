/*
 * Forwards context and coordinates to LocationHelper, returning its address string or null.
 */
package com.example.myapplication.ui

import android.content.Context
import com.example.myapplication.LocationHelper

internal fun addressFromLatLon(context: Context, lat: Double, lon: Double): String? =
    LocationHelper.getAddressFromLatLon(context, lat, lon)
