/*
 * Wraps a tracking service so a suspending fetch returns a fresh location for a ping, or null.
 */
package com.example.myapplication.location

import android.location.Location
import com.example.myapplication.LocationHelper

private class PerformHealthCheckFresh(
    private val service: TravelTrackingService,
) {
    suspend fun fetch(): Location? = LocationHelper.fetchFreshLocationForPing(service)
}
