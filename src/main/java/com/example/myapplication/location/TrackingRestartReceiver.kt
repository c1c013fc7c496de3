/*
 * Handles boot completion and the app's own restart and watchdog broadcasts to bring GPS duty
 * tracking back in line. Restart and boot refresh the device state guard, restart the service and
 * watchdog when duty tracking is active, and always call the duty worker's enqueue. The watchdog
 * repeats the service check and re-arms itself while duty is active, and otherwise cancels itself.
 */
package com.example.myapplication.location

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.example.myapplication.device.DeviceStateGuard

class TrackingRestartReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        // A null intent or any other action does nothing.
        when (intent?.action) {
            ACTION_RESTART_TRACKING,
            Intent.ACTION_BOOT_COMPLETED -> {
                Log.i(TAG, "Restarting travel tracking (${intent?.action})")
                // The guard is refreshed before the duty state is read.
                DeviceStateGuard.refresh(context)
                if (TravelTrackingService.isDutyTrackingActive(context)) {
                    TravelTrackingService.ensureRunningIfActive(context)
                    TrackingWatchdogScheduler.schedule(context)
                }
                TrackingDutyWorker.enqueue(context)
            }
            ACTION_WATCHDOG -> {
                if (TravelTrackingService.isDutyTrackingActive(context)) {
                    Log.i(TAG, "Watchdog — verifying GPS duty service")
                    TravelTrackingService.ensureRunningIfActive(context)
                    TravelTrackingService.requestHealthCheck(context)
                    TrackingWatchdogScheduler.schedule(context)
                    TrackingDutyWorker.enqueue(context)
                } else {
                    TrackingWatchdogScheduler.cancel(context)
                    // enqueue is still called here, because it keeps the worker while a stored
                    // session exists and cancels it otherwise.
                    TrackingDutyWorker.enqueue(context)
                }
            }
        }
    }

    companion object {
        private const val TAG = "TrackingRestartReceiver"
        const val ACTION_RESTART_TRACKING = "com.example.myapplication.location.RESTART_TRACKING"
        const val ACTION_WATCHDOG = "com.example.myapplication.location.TRACKING_WATCHDOG"
    }
}
