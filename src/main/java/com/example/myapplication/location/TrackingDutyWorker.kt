/*
 * Runs the duty reconciliation through WorkManager every 15 minutes while a duty session exists or
 * tracking is active. Each tick reconciles first. If tracking is still active afterwards, it makes
 * sure the service runs, asks it for a health check and re-arms the watchdog. enqueue and cancel
 * share one unique work name, so at most one periodic request exists.
 */
package com.example.myapplication.location

import android.content.Context
import android.util.Log
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import java.util.concurrent.TimeUnit

/**
 * Periodic background reconciler for GPS duty — keeps tracking aligned with
 * today's attendance.
 */
class TrackingDutyWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        Log.i(TAG, "Duty worker tick")
        TrackingDutyReconcile.run(applicationContext)
        // This is read after the reconcile, so a stop decided on this tick is not undone.
        if (TravelTrackingService.isDutyTrackingActive(applicationContext)) {
            TravelTrackingService.ensureRunningIfActive(applicationContext)
            TravelTrackingService.requestHealthCheck(applicationContext)
            TrackingWatchdogScheduler.schedule(applicationContext)
        }
        // The result is always success because reconcile catches its own failures, so WorkManager
        // never retries and the next period runs as normal.
        return Result.success()
    }

    companion object {
        private const val TAG = "TrackingDutyWorker"
        private const val UNIQUE_NAME = "glyder_duty_gps_worker"

        fun enqueue(context: Context) {
            val session = TravelTrackingService.readDutySession(context)
            // The worker is cancelled only when tracking is inactive and there is also no stored
            // session.
            if (!TravelTrackingService.isDutyTrackingActive(context) && session == null) {
                cancel(context)
                return
            }
            // 15 minutes is WorkManager's minimum periodic interval. The network constraint defers
            // ticks while offline, since each tick needs the server.
            val request = PeriodicWorkRequest.Builder(TrackingDutyWorker::class.java, 15, TimeUnit.MINUTES)
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                )
                .build()
            // UPDATE keeps a single request under this name, so repeated calls from the receiver
            // and the reconcile do not stack up workers.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                UNIQUE_NAME,
                ExistingPeriodicWorkPolicy.UPDATE,
                request
            )
        }

        fun cancel(context: Context) {
            WorkManager.getInstance(context)
                .cancelUniqueWork(UNIQUE_NAME)
        }
    }
}
