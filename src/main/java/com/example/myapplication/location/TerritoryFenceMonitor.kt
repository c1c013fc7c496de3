/*
 * Decides whether the device's latest GPS position lies inside an assigned polygon and, once the
 * position has left it, plays an alarm and raises the alarmVisible flag. The polygon comes from
 * the server for the current duty session, and fixes arrive from tracking. Every state change is
 * moved to the main thread and made under lock. The state is stored in shared preferences with the
 * duty session id, so that onDutyStarted can restore it for the same session. After the user
 * acknowledges the alarm, it stays silent until a fix falls inside the polygon again.
 */
package com.example.myapplication.location

import android.content.Context
import android.location.Location
import android.os.Handler
import android.os.Looper
import android.util.Log

import com.example.myapplication.api.AuthService
import com.example.myapplication.api.EmployeeTerritoryPathPoint
import com.example.myapplication.api.EmployeeTerritoryRequest

import kotlin.math.abs

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Shared state holder for assigned-territory geofence checks during duty tracking.
 */
object TerritoryFenceMonitor {
    private const val TAG = "TerritoryFence"
    private const val PREFS = "territory_fence_prefs"
    private const val KEY_LAST_INSIDE = "last_inside"
    private const val KEY_SILENCED = "silenced_until_reenter"
    private const val KEY_ALARM_SHOWING = "alarm_showing"
    private const val KEY_STATE_SESSION_ID = "state_session_id"
    /**
     * Two outside fixes in a row are needed before the alarm starts; any inside fix in between
     * sets the count back to zero.
     */
    private const val EXIT_CONFIRM_SAMPLES = 2
    /** Ignore noisy fixes when deciding alarm */
    private const val MAX_FIX_ACCURACY_M = 200f

    /**
     * Used by runOnMain to post work onto the main looper, where the alarm player and the flow are
     * updated.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Guards path, lastInside, silencedUntilReenter, consecutiveOutside, pendingResumeAlarm and
     * stateSessionId, and is held by every persistLocked call.
     */
    private val lock = Any()

    private val _alarmVisible = MutableStateFlow(false)
    val alarmVisible: StateFlow<Boolean> = _alarmVisible.asStateFlow()

    /**
     * Empty means no territory; handleFixOnMain ignores fixes while this has fewer than three
     * points.
     */
    private var path: List<EmployeeTerritoryPathPoint> = emptyList()
    /**
     * Null means not known yet and is stored as -1, true as 1 and false as 0.
     */
    private var lastInside: Boolean? = null
    private var silencedUntilReenter = false
    private var consecutiveOutside = 0
    /** Re-show the alarm when it was still showing for the same duty session. */
    private var pendingResumeAlarm = false
    /**
     * Saved with the state so onDutyStarted restores it only when the duty session id matches;
     * reset writes -1.
     */
    private var stateSessionId: Int = 0

    /**
     * Stops sound and clears the flag before wiping the fields; the cleared state is then written
     * over the stored one.
     */
    fun reset(context: Context) {
        runOnMain {
            TerritoryFenceAlarmPlayer.stop(context)
            _alarmVisible.value = false
            synchronized(lock) {
                path = emptyList()
                lastInside = null
                silencedUntilReenter = false
                consecutiveOutside = 0
                pendingResumeAlarm = false
                stateSessionId = -1
                persistLocked(context)
            }
        }
    }

    fun onDutyStarted(context: Context) {
        // The session is read on the calling thread; only the state update is posted to main.
        val session = TravelTrackingService.readDutySession(context)
        val dutySessionId = session?.sessionId ?: 0
        runOnMain {
            synchronized(lock) {
                val prefs = context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                val savedSessionId = prefs.getInt(KEY_STATE_SESSION_ID, -1)
                // Same session, e.g. saved 1 gives lastInside true; the alarm resumes only if it
                // was showing and had not been silenced.
                if (savedSessionId == dutySessionId) {
                    lastInside = when (prefs.getInt(KEY_LAST_INSIDE, -1)) {
                        0 -> false
                        1 -> true
                        else -> null
                    }
                    silencedUntilReenter = prefs.getBoolean(KEY_SILENCED, false)
                    pendingResumeAlarm = prefs.getBoolean(KEY_ALARM_SHOWING, false) && !silencedUntilReenter
                } else {
                    lastInside = null
                    silencedUntilReenter = false
                    pendingResumeAlarm = false
                }
                // The exit counter is never stored, so it always starts again at zero.
                consecutiveOutside = 0
                stateSessionId = dutySessionId
                persistLocked(context)
            }
            // The alarm shows at once, and the pending flag lets the next outside fix confirm the
            // exit without a second sample.
            if (pendingResumeAlarm) {
                showAlarm(context)
            }
        }
    }

    suspend fun refreshTerritory(context: Context) {
        // Without a session, employee id or token, the current path stays as it is.
        val session = TravelTrackingService.readDutySession(context) ?: return
        if (session.employeeId.isBlank() || session.authToken.isBlank()) return
        try {
            val response = AuthService.api.getEmployeeTerritory(
                EmployeeTerritoryRequest(
                    employeeId = session.employeeId,
                    token = session.authToken,
                ),
            )
            // An unsuccessful response or one with no territory clears the path; a thrown error
            // only logs and keeps the old path.
            withContext(Dispatchers.Main) {
                applyTerritory(context, response.success && response.hasTerritory, response.path)
            }
        } catch (e: Exception) {
            Log.w(TAG, "Failed to refresh employee territory", e)
        }
    }

    fun onGpsFix(context: Context, loc: Location) {
        // A missing or zero accuracy counts as infinitely poor, so the fix is dropped; a 150 m fix
        // passes and a 250 m one does not.
        val accuracy = if (loc.hasAccuracy() && loc.accuracy > 0) loc.accuracy else Float.MAX_VALUE
        if (accuracy > MAX_FIX_ACCURACY_M) return
        // Only plain values are captured, so the posted block does not hold the Location or caller
        // context.
        val applicationContext = context.applicationContext
        val lat = loc.latitude
        val lng = loc.longitude
        runOnMain { handleFixOnMain(applicationContext, lat, lng) }
    }

    fun acknowledgeStop(context: Context) {
        runOnMain {
            synchronized(lock) {
                // Marks the user as outside and silenced; only an inside fix in handleFixOnMain
                // clears this.
                silencedUntilReenter = true
                lastInside = false
                consecutiveOutside = 0
                pendingResumeAlarm = false
                persistLocked(context)
            }
            hideAlarm(context)
        }
    }

    private fun applyTerritory(context: Context, assigned: Boolean, newPath: List<EmployeeTerritoryPathPoint>) {
        // Fewer than three points cannot enclose an area, so the territory is treated as
        // unassigned.
        val valid = assigned && newPath.size >= 3
        val nextPath = if (valid) newPath else emptyList()
        var catchUpLocation: Triple<Double, Double, Float>? = null
        synchronized(lock) {
            // An equal list leaves the counters untouched and skips the catch-up check.
            val unchanged = nextPath == path
            if (!unchanged) {
                path = nextPath
                consecutiveOutside = 0
                if (!valid) {
                    lastInside = null
                    silencedUntilReenter = false
                    pendingResumeAlarm = false
                    persistLocked(context)
                } else {
                    // The stored fix is used as (latitude, longitude, accuracy) and is checked
                    // after the lock is released.
                    catchUpLocation = TravelTrackingService.readLastFix(context)
                }
            }
        }
        // Runs even when the path was unchanged, so a territory that stays invalid still stops any
        // alarm.
        if (!valid) {
            hideAlarm(context)
            return
        }
        // Evaluate the last stored fix against the new path.
        val fix = catchUpLocation
        // Same accuracy limit as onGpsFix; an outside catch-up fix counts as one exit sample.
        if (fix != null && fix.third <= MAX_FIX_ACCURACY_M) {
            handleFixOnMain(context, fix.first, fix.second)
        }
    }

    private fun handleFixOnMain(context: Context, lat: Double, lng: Double) {
        var showAlarm = false
        var hideAlarm = false

        synchronized(lock) {
            // This return leaves the whole function, so with no territory neither alarm call runs.
            if (path.size < 3) return
            val inside = territoryContains(path, lat, lng)
            if (inside) {
                consecutiveOutside = 0
                lastInside = true
                silencedUntilReenter = false
                pendingResumeAlarm = false
                // Only hides when visible, so inside fixes do not keep restarting the stop call.
                hideAlarm = _alarmVisible.value
                persistLocked(context)
            } else {
                consecutiveOutside += 1
                lastInside = false
                // First outside fix: 1 < 2, the state is saved and nothing sounds; second fix: 2
                // confirms, unless a resumed alarm confirms at once.
                val shouldConfirm = consecutiveOutside >= EXIT_CONFIRM_SAMPLES ||
                    pendingResumeAlarm
                if (!shouldConfirm) {
                    persistLocked(context)
                    return
                }
                pendingResumeAlarm = false
                // When silenced or already visible, the counter keeps rising but nothing restarts.
                if (!silencedUntilReenter && !_alarmVisible.value) {
                    showAlarm = true
                    Log.i(TAG, "Outside assigned territory — starting fence alarm")
                }
                persistLocked(context)
            }
        }

        // Sound and flag change after the lock is released; persistLocked above saved the old
        // alarm flag, and showAlarm or hideAlarm then write the new one.
        if (showAlarm) {
            showAlarm(context)
        } else if (hideAlarm) {
            hideAlarm(context)
        }
    }

    private fun showAlarm(context: Context) {
        TerritoryFenceAlarmPlayer.start(context)
        _alarmVisible.value = true
        context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .edit()
            .putBoolean(KEY_ALARM_SHOWING, true)
            .apply()
    }

    private fun hideAlarm(context: Context) {
        TerritoryFenceAlarmPlayer.stop(context)
        _alarmVisible.value = false
        context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .edit()
            .putBoolean(KEY_ALARM_SHOWING, false)
            .apply()
    }

    /**
     * Callers hold lock; the write is asynchronous, and the alarm flag is taken from the flow at
     * that moment.
     */
    private fun persistLocked(context: Context) {
        context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .edit()
            .putInt(KEY_LAST_INSIDE, when (lastInside) {
                true -> 1
                false -> 0
                null -> -1
            })
            .putBoolean(KEY_SILENCED, silencedUntilReenter)
            .putBoolean(KEY_ALARM_SHOWING, _alarmVisible.value)
            .putInt(KEY_STATE_SESSION_ID, stateSessionId)
            .apply()
    }

    private fun runOnMain(block: () -> Unit) {
        // Already on main, the block runs inline, so its effects are done before the caller goes
        // on.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            mainHandler.post { block() }
        }
    }
}

/** Ray-casting test; vertices are (lat, lng). */
fun territoryContains(
    path: List<EmployeeTerritoryPathPoint>,
    lat: Double,
    lng: Double,
): Boolean {
    // Even-odd rule: each edge crossed by a ray from the point toward larger longitude flips the
    // result.
    if (path.size < 3) return false
    val verts = path.toMutableList()
    val first = verts.first()
    val last = verts.last()
    // Closes the ring by repeating the first vertex when the ends differ by more than 1e-7
    // degrees.
    if (abs(first.lat - last.lat) > 1e-7 || abs(first.lng - last.lng) > 1e-7) {
        verts.add(first)
    }
    var inside = false
    var j = verts.size - 1
    for (i in verts.indices) {
        val yi = verts[i].lat
        val xi = verts[i].lng
        val yj = verts[j].lat
        val xj = verts[j].lng
        // Flat edges never pass the straddle test, so this value only keeps the division defined.
        val denom = if (abs(yj - yi) < 1e-12) 1e-12 else (yj - yi)
        val intersect = (yi > lat) != (yj > lat) &&
            lng < (xj - xi) * (lat - yi) / denom + xi
        if (intersect) inside = !inside
        j = i
    }
    return inside
}
