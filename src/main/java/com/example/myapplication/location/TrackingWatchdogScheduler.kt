/*
 * Arms a one-shot wake-up alarm two minutes ahead while duty tracking is active, and clears it
 * otherwise. Schedule and cancel build the same PendingIntent from one request code, action and
 * target, so cancel removes whatever schedule registered. Because the same PendingIntent is
 * reused, a new schedule replaces the alarm that is still pending rather than adding a second one.
 */
package com.example.myapplication.location

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.SystemClock
import android.util.Log

/**
 * Schedules a wake-up broadcast to [TrackingRestartReceiver] while duty tracking is active.
 *
 * Uses [AlarmManager.setExactAndAllowWhileIdle] when [AlarmManager.canScheduleExactAlarms] is true (API 31+),
 * otherwise falls back to [AlarmManager.setAndAllowWhileIdle].
 */
object TrackingWatchdogScheduler {

    private const val TAG = "TrackingWatchdog"

    private const val REQUEST_CODE = 9001

    /**
     * 120_000 ms is two minutes, logged as 120s.
     */
    private const val WATCHDOG_INTERVAL_MS = 120_000L

    private fun watchdogPendingIntent(context: Context): PendingIntent {
        val intent = Intent(context, TrackingRestartReceiver::class.java).apply {
            action = TrackingRestartReceiver.ACTION_WATCHDOG
        }
        return PendingIntent.getBroadcast(
            context,
            REQUEST_CODE,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
    }

    fun schedule(context: Context) {
        // Calling schedule after tracking has stopped clears any pending alarm instead of arming a
        // new one.
        if (!TravelTrackingService.isDutyTrackingActive(context)) {
            cancel(context)
            return
        }
        // If the alarm service is unavailable, nothing is scheduled and no error is raised.
        val am = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager ?: return
        val pi = watchdogPendingIntent(context)
        // This uses the elapsed-realtime clock because ELAPSED_REALTIME_WAKEUP below expects it.
        // That clock keeps counting during deep sleep and ignores wall-clock changes.
        val triggerAt = SystemClock.elapsedRealtime() + WATCHDOG_INTERVAL_MS
        // Below API 31 there is no exact-alarm permission check, so the exact call is tried.
        val canExact = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            am.canScheduleExactAlarms()
        } else {
            true
        }
        try {
            if (canExact) {
                am.setExactAndAllowWhileIdle(
                    AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    triggerAt,
                    pi,
                )
            } else {
                am.setAndAllowWhileIdle(
                    AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    triggerAt,
                    pi,
                )
            }
            Log.d(TAG, "Watchdog scheduled in ${WATCHDOG_INTERVAL_MS / 1000}s exact=$canExact")
        } catch (se: SecurityException) {
            // If the exact call is refused, the alarm is retried as inexact. Any failure of that
            // retry is swallowed by runCatching.
            Log.w(TAG, "Exact alarm denied — inexact fallback", se)
            runCatching {
                am.setAndAllowWhileIdle(
                    AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    triggerAt,
                    pi,
                )
            }
        } catch (e: Exception) {
            Log.e(TAG, "Failed to schedule watchdog", e)
        }
    }

    fun cancel(context: Context) {
        val am = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager ?: return
        am.cancel(watchdogPendingIntent(context))
    }
}
