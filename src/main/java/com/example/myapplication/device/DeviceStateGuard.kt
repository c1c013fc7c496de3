/*
 * Watches location services, validated internet and developer options while a user is logged in or
 * duty tracking is active, and turns any failure into an alert snapshot on a StateFlow plus a
 * running DeviceStateAlertService. sync is the entry point: it stores the application context and
 * login flag, registers a provider-change receiver and a default-network callback, evaluates once
 * and starts a 15-second poll on the main looper, while a logout tears all of that down. Every
 * trigger (poll, debounced callbacks, hideout confirm and flush timers) ends in evaluateLocked,
 * which also opens and ends hideout records in DutyHideoutStore and flushes them through
 * DutyHideoutReporter.
 */
package com.example.myapplication.device

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.core.content.ContextCompat
import com.example.myapplication.GlyderDeveloperMode
import com.example.myapplication.LocationHelper
import com.example.myapplication.isGlyderUserLoggedIn
import com.example.myapplication.location.TravelTrackingService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Periodic checks for location, internet, and developer options while logged in or on duty.
 * [DeviceStateAlertService] is started while any condition fails.
 */
object DeviceStateGuard {

    private const val TAG = "DeviceStateGuard"
    private const val POLL_INTERVAL_MS = 15_000L
    /**
     * How long the device must stay bad during active duty before a hideout is recorded; a timer
     * posted at this delay re-evaluates so the record can start without waiting for the next poll.
     */
    private const val HIDEOUT_CONFIRM_MS = 8_000L
    /**
     * Delay before re-evaluating after a hideout was ended and flushed, while the UI shows the
     * waiting-for-server state.
     */
    private const val HIDEOUT_FLUSH_MS = 3_000L

    private val mainHandler = Handler(Looper.getMainLooper())
    private val lock = Any()

    private var appContext: Context? = null

    @Volatile
    private var lastAlertKey: String? = null

    @Volatile
    private var hideoutBadSinceMs = 0L

    @Volatile
    private var polling = false

    private var gpsReceiver: BroadcastReceiver? = null
    private var connectivityManager: ConnectivityManager? = null
    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    private val _uiAlert = MutableStateFlow<DeviceStateSnapshot?>(null)
    /**
     * Null means no alert; otherwise the latest snapshot, or the waiting-for-server state after a
     * hideout ends.
     */
    val uiAlert: StateFlow<DeviceStateSnapshot?> = _uiAlert.asStateFlow()

    @Volatile
    private var userLoggedIn = false

    @Volatile
    private var listenersRegistered = false

    /**
     * Reflects only the flag last passed to sync, not whether duty tracking is active.
     */
    val isMonitoring: Boolean
        get() = userLoggedIn

    /** Start or stop watchdog based on login state. */
    fun sync(context: Context, loggedIn: Boolean) {
        synchronized(lock) {
            appContext = context.applicationContext
            userLoggedIn = loggedIn
            if (loggedIn) {
                ensureListenersLocked()
                evaluateLocked()
                startPollingLocked()
            } else {
                stopListenersLocked()
                lastAlertKey = null
                hideoutBadSinceMs = 0L
                _uiAlert.value = null
                DeviceStateAlertService.stop(context.applicationContext)
            }
        }
    }

    /** Re-sync using current session state. */
    fun refresh(context: Context) {
        // Once userLoggedIn is true it stays true here, so refresh never logs out on its own; only
        // sync with false clears it.
        val loggedIn = userLoggedIn ||
                isGlyderUserLoggedIn(context) ||
                TravelTrackingService.isDutyTrackingActive(context)
        sync(context, loggedIn)
    }

    /** Clears the last alert key and re-evaluates after the user acknowledges a hideout alert. */
    fun onHideoutAck(context: Context) {
        synchronized(lock) {
            appContext = context.applicationContext
            lastAlertKey = null
            evaluateLocked()
        }
    }

    /**
     * Reads current conditions without changing any guard state, alerts or the service.
     */
    fun snapshot(context: Context): DeviceStateSnapshot =
        DeviceStateSnapshot(
            gpsOn = LocationHelper.isLocationServicesEnabled(context),
            internetOn = isInternetAvailable(context),
            developerOptionsOn = developerOptionsOn(context)
        )

    fun isInternetAvailable(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return false
        val network = cm.activeNetwork ?: return false
        val caps = cm.getNetworkCapabilities(network) ?: return false
        // Both capabilities are required, so a connected network that has not passed validation
        // counts as offline.
        return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
            caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    }

    private fun evaluateLocked() {
        // Nothing can be evaluated before sync or onHideoutAck has stored a context.
        val ctx = appContext ?: return
        val loggedIn = userLoggedIn || isGlyderUserLoggedIn(ctx)
        val travelActive = TravelTrackingService.isDutyTrackingActive(ctx)
        val travelSession = TravelTrackingService.readDutySession(ctx)
        val employeeId = travelSession?.employeeId.orEmpty()
        val authToken = travelSession?.authToken.orEmpty()

        // Neither logged in nor on duty: clear all alert and hideout-timer state and stop the
        // alert service.
        if (!loggedIn && !travelActive) {
            lastAlertKey = null
            hideoutBadSinceMs = 0L
            _uiAlert.value = null
            DeviceStateAlertService.stop(ctx)
            return
        }

        val locationOk = LocationHelper.isLocationServicesEnabled(ctx)
        val internetOk = isInternetAvailable(ctx)
        val developerOptions = developerOptionsOn(ctx)
        val deviceBad = !locationOk || !internetOk || developerOptions
        val now = System.currentTimeMillis()

        // Credentials are pushed on every evaluation that has an employee id, even when the device
        // is fine.
        if (employeeId.isNotBlank()) {
            DutyHideoutStore.refreshCredentials(ctx, employeeId, authToken)
        }

        if (travelActive && deviceBad && employeeId.isNotBlank()) {
            // The first bad evaluation starts the clock and schedules a confirm evaluation.
            // Example: bad at t=0, confirm runs at t=8000, now minus 0 is at least 8000, so
            // beginOrUpdate is called; later polls call it again with the current flags.
            if (hideoutBadSinceMs == 0L) {
                hideoutBadSinceMs = now
                mainHandler.removeCallbacks(hideoutConfirmRunnable)
                mainHandler.postDelayed(hideoutConfirmRunnable, HIDEOUT_CONFIRM_MS)
            }
            // The device must stay bad for the confirm window before a hideout is recorded.
            if (now - hideoutBadSinceMs >= HIDEOUT_CONFIRM_MS) {
                DutyHideoutStore.beginOrUpdate(
                    ctx,
                    employeeId,
                    authToken,
                    !locationOk,
                    !internetOk,
                    developerOptions
                )
            }
        } else if (!deviceBad || !travelActive) {
            hideoutBadSinceMs = 0L
            mainHandler.removeCallbacks(hideoutConfirmRunnable)
        }

        val locked = DutyHideoutStore.isLocked(ctx)
        val lockedEmployee = DutyHideoutStore.employeeId(ctx)
        // A blank id on either side counts as a match, so a hideout stays attached when the
        // session or the store lacks an id.
        val employeeMatchesHideout = locked &&
            (employeeId.isBlank() || lockedEmployee.isBlank() || employeeId == lockedEmployee)

        // The lock belongs to a different employee, so that record is flushed; it is still not
        // treated as matching.
        if (locked && employeeId.isNotBlank() && lockedEmployee.isNotBlank() &&
            employeeId != lockedEmployee
        ) {
            DutyHideoutReporter.flush(ctx)
        }

        if (employeeMatchesHideout) {
            // Device recovered while the matching hideout is locked: end it, flush, show the
            // waiting state, stop the service, then re-evaluate after the flush delay.
            if (!deviceBad) {
                DutyHideoutStore.markEndedNow(ctx)
                DutyHideoutReporter.flush(ctx)
                publishUi(
                    DeviceStateSnapshot(
                        gpsOn = true,
                        internetOn = true,
                        developerOptionsOn = false,
                        hideoutLocked = true,
                        waitingForServer = true
                    )
                )
                DeviceStateAlertService.stop(ctx)
                mainHandler.removeCallbacks(hideoutFlushRunnable)
                mainHandler.postDelayed(hideoutFlushRunnable, HIDEOUT_FLUSH_MS)
                return
            }
            // Hideout is active and still locked — keep full escalation UI.
        } else if (!deviceBad) {
            lastAlertKey = null
            _uiAlert.value = null
            DeviceStateAlertService.stop(ctx)
            return
        }

        // Reaching here means the device is bad, with or without a matching hideout.
        val snapshot = DeviceStateSnapshot(
            gpsOn = locationOk,
            internetOn = internetOk,
            developerOptionsOn = developerOptions,
            hideoutLocked = employeeMatchesHideout,
            waitingForServer = false
        )

        // Logs once per distinct alert, and forces a status report only when GPS is off while
        // internet is still on.
        if (snapshot.alertKey != lastAlertKey) {
            Log.w(TAG, "Device state alert: ${snapshot.message}")
            lastAlertKey = snapshot.alertKey
            if (!snapshot.gpsOn && snapshot.internetOn) {
                DeviceStatusReporter.reportFromStoredSession(ctx, force = true)
            }
        }
        // The snapshot is republished and the service started on every bad evaluation, even when
        // the key is unchanged.
        _uiAlert.value = snapshot
        DeviceStateAlertService.start(ctx)
    }

    /**
     * Setting lastAlertKey here means the next bad snapshot with a different key is logged as new.
     */
    private fun publishUi(state: DeviceStateSnapshot) {
        lastAlertKey = state.alertKey
        _uiAlert.value = state
    }

    private fun ensureListenersLocked() {
        // Registration runs once per login; listenersRegistered is set even if both receiver
        // attempts fail, so there is no retry until stopListenersLocked.
        if (listenersRegistered) return
        val ctx = appContext ?: return

        val receiver = object : BroadcastReceiver() {
            override fun onReceive(ctx: Context, intent: Intent?) {
                if (intent?.action != LocationManager.PROVIDERS_CHANGED_ACTION) return
                scheduleEvaluate()
            }
        }
        val filter = IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION)
        try {
            ContextCompat.registerReceiver(
                ctx,
                receiver,
                filter,
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
            gpsReceiver = receiver
        } catch (e: Exception) {
            // The plain registerReceiver call is tried as a fallback when the ContextCompat call
            // throws.
            Log.w(TAG, "GPS receiver register failed", e)
            try {
                ctx.registerReceiver(receiver, filter)
                gpsReceiver = receiver
            } catch (e2: Exception) {
                Log.w(TAG, "GPS receiver fallback failed", e2)
            }
        }

        val cm = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        if (cm != null) {
            val callback = object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) = scheduleEvaluate()
                override fun onLost(network: Network) = scheduleEvaluate()
                override fun onCapabilitiesChanged(
                    network: Network,
                    networkCapabilities: NetworkCapabilities
                ) = scheduleEvaluate()

                override fun onUnavailable() = scheduleEvaluate()
            }
            try {
                // Tracks only the default network, so changes on other networks do not trigger
                // evaluation.
                cm.registerDefaultNetworkCallback(callback)
                connectivityManager = cm
                networkCallback = callback
            } catch (e: Exception) {
                Log.w(TAG, "Network callback register failed", e)
            }
        }
        listenersRegistered = true
        startPollingLocked()
    }

    private fun startPollingLocked() {
        if (polling) return
        polling = true
        mainHandler.removeCallbacks(pollRunnable)
        mainHandler.postDelayed(pollRunnable, POLL_INTERVAL_MS)
    }

    private val pollRunnable = object : Runnable {
        override fun run() {
            evaluateLocked()
            // Reposts itself while polling is set and either flag holds; stopListenersLocked
            // clears polling and removes the pending post.
            if (polling && (userLoggedIn || listenersRegistered)) {
                mainHandler.postDelayed(this, POLL_INTERVAL_MS)
            } else {
                polling = false
            }
        }
    }

    private fun stopListenersLocked() {
        // Unregister errors are swallowed by runCatching, and the fields are cleared either way,
        // so a second logout is harmless.
        val ctx = appContext
        gpsReceiver?.let { receiver ->
            if (ctx != null) {
                runCatching { ctx.unregisterReceiver(receiver) }
            }
        }
        gpsReceiver = null
        networkCallback?.let { callback ->
            runCatching {
                connectivityManager?.unregisterNetworkCallback(callback)
            }
        }
        networkCallback = null
        connectivityManager = null
        listenersRegistered = false
        polling = false
        // All four runnables are removed so no delayed evaluation runs after logout.
        mainHandler.removeCallbacks(evaluateRunnable)
        mainHandler.removeCallbacks(hideoutConfirmRunnable)
        mainHandler.removeCallbacks(hideoutFlushRunnable)
        mainHandler.removeCallbacks(pollRunnable)
    }

    private val evaluateRunnable = Runnable { evaluateLocked() }
    private val hideoutConfirmRunnable = Runnable { evaluateLocked() }
    private val hideoutFlushRunnable = Runnable { evaluateLocked() }

    /**
     * Debounces bursts of receiver and network callbacks into one evaluation 350 ms after the last
     * one.
     */
    private fun scheduleEvaluate() {
        mainHandler.removeCallbacks(evaluateRunnable)
        mainHandler.postDelayed(evaluateRunnable, 350)
    }

    private fun developerOptionsOn(context: Context): Boolean {
        // Developer options never count as bad when the build flag allows them or on an emulator.
        if (GlyderDeveloperMode.ALLOW_DEVELOPER_OPTIONS) return false
        if (LocationHelper.isEmulator()) return false
        return LocationHelper.isDeveloperOptionsEnabled(context)
    }
}
