/*
 * Runs process-wide startup on every app launch: it pins the default time zone, refreshes device
 * state, and restarts tracking support when duty tracking is flagged active or a saved duty
 * session exists.
 */
package com.example.myapplication

import android.app.Application
import android.content.Context

import com.example.myapplication.device.DeviceStateGuard
import com.example.myapplication.location.TrackingDutyWorker
import com.example.myapplication.location.TrackingWatchdogScheduler
import com.example.myapplication.location.TravelTrackingService

import java.util.TimeZone

class GlyderApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        // Fix the default time zone to IST before any date/time APIs are used.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"))
        DeviceStateGuard.refresh(this)
        TravelTrackingService.ensureRunningIfActive(this)
        // The health check, watchdog and duty worker are started even when tracking is not flagged
        // active, as long as a stored duty session is found.
        if (
            TravelTrackingService.isDutyTrackingActive(this) ||
            TravelTrackingService.readDutySession(this) != null
        ) {
            TravelTrackingService.requestHealthCheck(this)
            TrackingWatchdogScheduler.schedule(this)
            TrackingDutyWorker.enqueue(this)
        }
    }
}
