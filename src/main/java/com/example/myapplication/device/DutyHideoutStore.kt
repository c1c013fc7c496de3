package com.example.myapplication.device

import android.content.Context
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

object DutyHideoutStore {

    private const val PREFS        = "duty_hideout_prefs"
    private const val KEY_LOCKED   = "locked"
    private const val KEY_INCIDENT = "incident_id"
    private const val KEY_EMPLOYEE = "employee_id"
    private const val KEY_TOKEN    = "token"
    private const val KEY_GPS_OFF  = "gps_off"
    private const val KEY_NET_OFF  = "internet_off"
    private const val KEY_DEV_OPT  = "developer_options_on"
    private const val KEY_STARTED_MS = "started_at_ms"
    private const val KEY_ENDED_MS   = "ended_at_ms"
    private const val KEY_KIND       = "kind"

    /** Any active un-acked hideout lock, regardless of which employee it's for. */
    fun isLocked(context: Context): Boolean =
        prefs(context).getBoolean(KEY_LOCKED, false) &&
            !prefs(context).getString(KEY_INCIDENT, "").isNullOrBlank()

    /** The employee id this hideout lock was created under (may be blank). */
    fun employeeId(context: Context): String =
        prefs(context).getString(KEY_EMPLOYEE, "")?.trim().orEmpty()

    /**
     * True when a hideout lock is active and belongs to [employeeId], or when either
     * the stored or the given employee id is blank.
     */
    fun isLockedFor(context: Context, employeeId: String): Boolean {
        if (!isLocked(context)) return false
        val lockedFor = employeeId(context)
        // A lock without a recorded employee, or a blank employee id, counts as a match.
        if (lockedFor.isBlank() || employeeId.isBlank()) return true
        return lockedFor == employeeId
    }

    /**
     * Bind the already-stored lock to a freshly typed (employeeId, token) pair.
     * No-op when either value is blank, when there is no active lock, or when the lock
     * is owned by a different employee.
     */
    fun refreshCredentials(context: Context, employeeId: String, token: String) {
        // Blank values never overwrite stored credentials.
        if (employeeId.isBlank() || token.isBlank()) return
        if (!isLockedFor(context, employeeId)) return
        prefs(context).edit()
            .putString(KEY_EMPLOYEE, employeeId)
            .putString(KEY_TOKEN, token)
            .commit()
    }

    fun beginOrUpdate(
        context: Context,
        employeeId: String,
        token: String,
        gpsOff: Boolean,
        internetOff: Boolean,
        developerOptionsOn: Boolean = false
    ) {
        // With no condition active there is nothing to record, so no lock starts.
        if (employeeId.isBlank() || (!gpsOff && !internetOff && !developerOptionsOn)) return
        val prefs = prefs(context)

        if (prefs.getBoolean(KEY_LOCKED, false) &&
            !prefs.getString(KEY_INCIDENT, "").isNullOrBlank()
        ) {
            // Never let one employee's lock get overwritten by a *different* employee.
            val lockedFor = prefs.getString(KEY_EMPLOYEE, "")?.trim().orEmpty()
            // A lock with a blank stored employee id is adopted by the caller below.
            if (lockedFor.isNotBlank() && lockedFor != employeeId) return

            // Conditions are merged with OR, so a condition seen once stays in the incident. For
            // example, a stored GPS-off plus a new internet-off gives "both_off".
            val mergedGps = prefs.getBoolean(KEY_GPS_OFF, false) || gpsOff
            val mergedNet = prefs.getBoolean(KEY_NET_OFF, false) || internetOff
            val mergedDev = prefs.getBoolean(KEY_DEV_OPT, false) || developerOptionsOn
            prefs.edit()
                .putBoolean(KEY_GPS_OFF, mergedGps)
                .putBoolean(KEY_NET_OFF, mergedNet)
                .putBoolean(KEY_DEV_OPT, mergedDev)
                .putString(KEY_KIND, kindOf(mergedGps, mergedNet, mergedDev))
                .putString(KEY_EMPLOYEE, employeeId)
                .also { e -> if (token.isNotBlank()) e.putString(KEY_TOKEN, token) }
                .commit()
            // Updating an open incident keeps its id and start time.
            return
        }

        val now = System.currentTimeMillis()
        val kind = kindOf(gpsOff, internetOff, developerOptionsOn)
        // A new incident gets a fresh random id and starts now. An end time of 0 marks it as still
        // open.
        prefs.edit()
            .putBoolean(KEY_LOCKED, true)
            .putString(KEY_INCIDENT, UUID.randomUUID().toString())
            .putString(KEY_EMPLOYEE, employeeId)
            .putString(KEY_TOKEN, token)
            .putBoolean(KEY_GPS_OFF, gpsOff)
            .putBoolean(KEY_NET_OFF, internetOff)
            .putBoolean(KEY_DEV_OPT, developerOptionsOn)
            .putString(KEY_KIND, kind)
            .putLong(KEY_STARTED_MS, now)
            .putLong(KEY_ENDED_MS, 0L)
            .commit()
    }

    fun markEndedNow(context: Context) {
        if (!isLocked(context)) return
        val prefs = prefs(context)
        // The end is stamped once, at the first recovery; later evaluations before the server's
        // acknowledgement keep it, so a retried report carries the true duration.
        if (prefs.getLong(KEY_ENDED_MS, 0L) > 0L) return
        val started = prefs.getLong(KEY_STARTED_MS, 0L)
        var now = System.currentTimeMillis()
        // If the clock reads earlier than the start, the end is clamped to the start, so the
        // duration is 0 rather than negative.
        if (started > 0L && now < started) now = started
        prefs.edit().putLong(KEY_ENDED_MS, now).commit()
    }

    /** True once markEndedNow has stamped the stored incident's end. */
    fun isEnded(context: Context): Boolean = prefs(context).getLong(KEY_ENDED_MS, 0L) > 0L

    /** Sendable snapshot of the stored hideout incident. */
    data class Pending(
        val incidentId: String,
        val employeeId: String,
        val token: String,
        val kind: String,
        val gpsOff: Boolean,
        val internetOff: Boolean,
        val developerOptionsOn: Boolean,
        val startedAtMs: Long,
        val endedAtMs: Long
    ) {
        /**
         * Truncates to whole seconds. For example, a start of 10_000 ms and an end of 75_500 ms
         * gives 65.
         */
        val durationSeconds: Int
            get() = (((endedAtMs - startedAtMs).coerceAtLeast(0L)) / 1000L).toInt()
    }

    /** The stored incident, or null when there is nothing ready to report yet. */
    fun pending(context: Context): Pending? {
        val prefs = prefs(context)
        if (!prefs.getBoolean(KEY_LOCKED, false)) return null

        val incidentId = prefs.getString(KEY_INCIDENT, "")?.trim().orEmpty()
        val employeeId = prefs.getString(KEY_EMPLOYEE, "")?.trim().orEmpty()
        val token      = prefs.getString(KEY_TOKEN, "")?.trim().orEmpty()
        // Nothing is reported until id, employee id and token are all present.
        if (incidentId.isBlank() || employeeId.isBlank() || token.isBlank()) return null

        val gpsOff       = prefs.getBoolean(KEY_GPS_OFF, false)
        val internetOff  = prefs.getBoolean(KEY_NET_OFF, false)
        val devOptOn     = prefs.getBoolean(KEY_DEV_OPT, false)
        val startedAt    = prefs.getLong(KEY_STARTED_MS, 0L)
        // An open incident uses the current time as its end, so the reported duration grows until
        // markEndedNow.
        val endedAt      = prefs.getLong(KEY_ENDED_MS, 0L).let { if (it > 0L) it else System.currentTimeMillis() }
        // A blank stored kind is rebuilt from the flags.
        val kind         = prefs.getString(KEY_KIND, null)?.trim().orEmpty()
            .ifBlank { kindOf(gpsOff, internetOff, devOptOn) }

        return Pending(
            incidentId        = incidentId,
            employeeId        = employeeId,
            token             = token,
            kind              = kind,
            gpsOff            = gpsOff,
            internetOff       = internetOff,
            developerOptionsOn = devOptOn,
            startedAtMs       = startedAt,
            endedAtMs         = endedAt
        )
    }

    /** Clear only the local lock + queue once the backend has acknowledged the incident. */
    fun clear(context: Context) {
        // Empties the whole preferences file, which holds only the keys above.
        prefs(context).edit().clear().commit()
    }

    fun formatIst(ms: Long): String {
        // A new formatter per call avoids sharing a SimpleDateFormat across threads. Locale.US
        // keeps the digits ASCII.
        val fmt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        fmt.timeZone = TimeZone.getTimeZone("Asia/Kolkata")
        // A time of 0 or less is formatted as the current time.
        return fmt.format(Date(if (ms > 0L) ms else System.currentTimeMillis()))
    }

    /**
     * Combinations are checked before single flags. The else branch also covers all three flags
     * being false.
     */
    private fun kindOf(
        gpsOff: Boolean,
        internetOff: Boolean,
        developerOptionsOn: Boolean = false
    ): String = when {
        gpsOff && internetOff && developerOptionsOn -> "both_dev"
        gpsOff && internetOff                        -> "both_off"
        gpsOff && developerOptionsOn                 -> "gps_dev"
        internetOff && developerOptionsOn            -> "net_dev"
        gpsOff                                       -> "gps_off"
        internetOff                                  -> "net_off"
        else                                         -> "dev_opt_on"
    }

    private fun prefs(context: Context) =
        context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
}
