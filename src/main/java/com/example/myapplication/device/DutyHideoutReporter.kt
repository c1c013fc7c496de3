/*
 * Sends the hideout incident queued in DutyHideoutStore to the backend on an IO coroutine. A
 * volatile flag makes flush return early while an earlier request is still running. Only a
 * successful response for an unchanged incident clears the store, after which DeviceStateGuard is
 * told on the main thread; every other outcome leaves the incident for a later flush.
 */
package com.example.myapplication.device

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.example.myapplication.api.AuthService
import com.example.myapplication.api.DutyHideoutReportRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object DutyHideoutReporter {

    private const val TAG = "DutyHideout"
    private const val APP_KEY = "medreps"

    @Volatile
    private var inFlight = false

    fun flush(context: Context) {
        val appContext = context.applicationContext
        if (inFlight) return
        // Nothing is sent unless the store holds a lock with a non-blank incident id, employee id
        // and token.
        val pending = DutyHideoutStore.pending(appContext) ?: return
        // Captured before the request so the success check can tell whether markEndedNow stamped
        // an end meanwhile.
        val sentEnded = DutyHideoutStore.isEnded(appContext)
        inFlight = true

        CoroutineScope(Dispatchers.IO).launch {
            try {
                // Flags go out as 1 or 0, and an open incident's end is the snapshot time, so a
                // snapshot taken 65,500 ms after the start reports 65 seconds.
                val request = DutyHideoutReportRequest(
                    employeeId         = pending.employeeId,
                    token              = pending.token,
                    appKey             = APP_KEY,
                    incidentId         = pending.incidentId,
                    kind               = pending.kind,
                    gpsOff             = if (pending.gpsOff) 1 else 0,
                    internetOff        = if (pending.internetOff) 1 else 0,
                    developerOptionsOn = if (pending.developerOptionsOn) 1 else 0,
                    startedAtIst       = DutyHideoutStore.formatIst(pending.startedAtMs),
                    endedAtIst         = DutyHideoutStore.formatIst(pending.endedAtMs),
                    durationSeconds    = pending.durationSeconds
                )
                val resp = AuthService.api.reportDutyHideout(request)
                if (resp.success) {
                    // The store is wiped only after the backend reports success. A rejection or
                    // exception keeps the incident queued, and so does a condition merged or an end
                    // marked while the request ran: the next flush sends that update.
                    if (DutyHideoutStore.pending(appContext)?.copy(endedAtMs = 0L) != pending.copy(endedAtMs = 0L) ||
                        DutyHideoutStore.isEnded(appContext) != sentEnded
                    ) return@launch
                    DutyHideoutStore.clear(appContext)
                    // onHideoutAck runs on the main thread, after the store has already been
                    // cleared.
                    Handler(Looper.getMainLooper()).post {
                        DeviceStateGuard.onHideoutAck(appContext)
                    }
                } else {
                    Log.w(TAG, "Hideout report rejected: ${resp.message}")
                }
            } catch (e: Exception) {
                Log.w(TAG, "Hideout report failed", e)
            } finally {
                // Reset on every path, including rejection, exception and the early return for a
                // changed incident.
                inFlight = false
            }
        }
    }
}
