/*
 * Runs a foreground location service for an on-duty employee: it requests high-accuracy fused
 * location updates, filters each fix, adds plausible segments to a stored daily metre total and
 * buffers points that have moved far enough for batched upload. Several coroutine loops in one IO
 * scope send a live ping every 12 s, flush the track buffer every minute, send a session heartbeat
 * every 5 s, re-check GPS freshness every 30 s, and run duty reconcile and territory refresh.
 * Session data, the tracking-active flag, the daily metres and the last good fix all live in one
 * private SharedPreferences file that the companion functions read and write, so callers configure
 * the session before calling start. startTracking tears down and rebuilds every loop, and
 * stopTracking flushes the remaining points and clears the flag. onDestroy schedules an alarm
 * restart when the service dies while the flag is still set.
 */
package com.example.myapplication.location

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.IBinder
import android.os.PowerManager
import android.os.SystemClock
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.core.content.edit

import com.example.myapplication.LocationHelper
import com.example.myapplication.api.AuthService
import com.example.myapplication.api.LocationPingRequest
import com.example.myapplication.api.SessionHeartbeatRequest
import com.example.myapplication.api.SessionInvalidationBus
import com.example.myapplication.api.TravelTrackBatchRequest
import com.example.myapplication.api.TravelTrackPoint
import com.example.myapplication.api.TravelWarningBus
import com.example.myapplication.device.DeviceStateGuard
import com.example.myapplication.device.DeviceStatusReporter
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.Tasks

import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.math.max

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

import retrofit2.HttpException

class TravelTrackingService : Service() {

  /**
   * These static helpers let other components read and change tracking state without a service
   * instance; they and the service share the PREFS_NAME file.
   */
  companion object {
    private const val TAG = "TravelTrackingService"
    private const val CHANNEL_ID = "travel_tracking_channel"
    private const val NOTIFICATION_ID = 1001

    /**
     * onStartCommand handles these actions; any other or null action starts tracking only when the
     * active flag is set.
     */
    const val ACTION_START = "TRAVEL_TRACKING_START"
    const val ACTION_STOP = "TRAVEL_TRACKING_STOP"
    const val ACTION_HEALTH_CHECK = "TRAVEL_TRACKING_HEALTH_CHECK"

    private const val PREFS_NAME = "travel_tracking_prefs"
    private const val KEY_TODAY_METERS = "today_meters"
    private const val KEY_AUTH_TOKEN = "auth_token"
    private const val KEY_DEVICE_ID = "device_id"

    /**
     * Fixes less accurate than this can still update the live map (up to 200 m) but never add
     * distance or track points.
     */
    private const val MAX_ACCURACY_METERS = 35f
    /**
     * Upper bound for one counted segment whatever the time gap; see segmentCap in
     * processLocation.
     */
    private const val MAX_JUMP_METERS = 2000f
    /**
     * A new track point is buffered only after moving at least this far from the last buffered
     * one.
     */
    private const val STATIONARY_METERS = 40f
    /**
     * 45 m/s is about 162 km/h; with a 10% margin it bounds segment length by elapsed time.
     */
    private const val MAX_SPEED_MPS = 45.0
    /**
     * Moves shorter than this are not added to the daily total, yet lastLocation still advances,
     * so small steps are not summed later.
     */
    private const val MIN_SEGMENT_METERS = 5f

    // Live dashboard ping
    private const val LOCATION_PING_INTERVAL_MS = 12000L
    /** A last fix older than this counts as stale GPS. */
    private const val GPS_STALE_MS = 45_000L
    /** Fixes this soon after location services come back on are discarded. */
    private const val GPS_WARMUP_MS = 10_000L
    /** Fixes up to this accuracy update the live map and the saved last fix. */
    private const val LIVE_PING_MAX_ACCURACY_METERS = 200f
    private const val HEALTH_CHECK_INTERVAL_MS = 30_000L
    private const val SESSION_WATCH_INTERVAL_MS = 5_000L
    private const val DUTY_RECONCILE_INTERVAL_MS = 180_000L
    private const val TERRITORY_REFRESH_INTERVAL_MS = 900_000L
    /**
     * The batch ticker sends at most 80 points per request; reaching 80 buffered points also
     * triggers an immediate flush from processLocation.
     */
    private const val TRACK_BATCH_INTERVAL_MS = 60_000L
    private const val TRACK_BATCH_MAX_POINTS = 80
    private const val WAKE_LOCK_TAG = "ExampleApp::DutyGpsWakeLock"

    /**
     * Coordinates are stored as the raw bits of the Double in a Long, because SharedPreferences
     * has no double type.
     */
    private const val KEY_LAST_LAT = "last_fix_lat"
    private const val KEY_LAST_LON = "last_fix_lon"
    private const val KEY_LAST_ACC = "last_fix_acc"

    /**
     * The flag is set by startTracking, cleared by stop, stopTracking and clearTrackingSession,
     * and read by the restart and health-check paths.
     */
    private fun setDutyTrackingActive(context: Context, active: Boolean) {
      context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        .edit { putBoolean(KEY_TRACKING_ACTIVE, active) }
    }

    /** Ensure service is running whenever duty / punch session is active (safety net). */
    fun ensureRunningIfActive(context: Context) {
      // Returns without starting once the flag is off, so restart paths that call this do nothing
      // after punch-out.
      if (!isDutyTrackingActive(context)) return
      start(context)
    }

    /**
     * Called from processLocation for each fix with accuracy up to 200 m; sendLatestLocationPing
     * falls back to it when no Location object is held.
     */
    fun saveLastFix(context: Context, latitude: Double, longitude: Double, accuracy: Float) {
      val sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
      sp.edit {
        putLong(KEY_LAST_LAT, latitude.toRawBits())
        putLong(KEY_LAST_LON, longitude.toRawBits())
        putFloat(KEY_LAST_ACC, accuracy)
      }
    }

    fun readLastFix(context: Context): Triple<Double, Double, Float>? {
      val sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
      // Both coordinate keys must be present; accuracy falls back to 0 when its key is missing.
      if (!sp.contains(KEY_LAST_LAT) || !sp.contains(KEY_LAST_LON)) return null
      val lat = Double.fromBits(sp.getLong(KEY_LAST_LAT, 0L))
      val lon = Double.fromBits(sp.getLong(KEY_LAST_LON, 0L))
      // Decoded values outside -90..90 latitude or -180..180 longitude give null rather than an
      // impossible point.
      if (lat < -90 || lat > 90 || lon < -180 || lon > 180) return null
      return Triple(lat, lon, sp.getFloat(KEY_LAST_ACC, 0f))
    }

    private const val KEY_EMPLOYEE_ID = "employee_id"
    private const val KEY_SESSION_ID = "session_id"
    private const val KEY_TRACKING_ACTIVE = "tracking_active"

    /**
     * Must run before start for anything to be uploaded: pings and batches skip while the employee
     * ID or token is blank or the session ID is not positive.
     */
    fun configureTrackingSession(
      context: Context,
      employeeId: String,
      sessionId: Int?,
      authToken: String? = null,
      deviceId: String? = null
    ) {
      context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        .edit {
          putString(KEY_EMPLOYEE_ID, employeeId)
          // A null session ID is stored as 0, which keeps sendLatestLocationPing and
          // flushTrackBatch from sending until a real ID is configured.
          putInt(KEY_SESSION_ID, sessionId ?: 0)
          // A null or blank token or device ID leaves the previously stored value in place instead
          // of erasing it.
          if (!authToken.isNullOrBlank()) putString(KEY_AUTH_TOKEN, authToken)
          if (!deviceId.isNullOrBlank()) putString(KEY_DEVICE_ID, deviceId)
        }
    }

    /**
     * Removes the credentials and clears the active flag, but leaves the daily metres and the
     * saved last fix.
     */
    fun clearTrackingSession(context: Context) {
      context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        .edit {
          remove(KEY_EMPLOYEE_ID)
          remove(KEY_SESSION_ID)
          remove(KEY_AUTH_TOKEN)
          remove(KEY_DEVICE_ID)
          putBoolean(KEY_TRACKING_ACTIVE, false)
        }
    }

    fun isDutyTrackingActive(context: Context): Boolean =
      context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        .getBoolean(KEY_TRACKING_ACTIVE, false)

    data class DutySession(
      val employeeId: String,
      val sessionId: Int,
      val authToken: String,
      val deviceId: String
    )

    /**
     * Returns null unless both employee ID and token are non-blank after trimming; the session ID
     * may come back as 0 and the device ID as an empty string.
     */
    fun readDutySession(context: Context): DutySession? {
      val sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
      val employeeId = sp.getString(KEY_EMPLOYEE_ID, null)?.trim().orEmpty()
      val authToken = sp.getString(KEY_AUTH_TOKEN, null)?.trim().orEmpty()
      if (employeeId.isBlank() || authToken.isBlank()) return null
      val deviceId = sp.getString(KEY_DEVICE_ID, null)?.trim().orEmpty()
      return DutySession(
        employeeId = employeeId,
        sessionId = sp.getInt(KEY_SESSION_ID, 0),
        authToken = authToken,
        deviceId = deviceId
      )
    }

    /**
     * On Android 8.0 and later the service is started as a foreground service, which requires it
     * to call startForeground promptly; startTracking does so before anything else. Start failures
     * are only logged.
     */
    fun start(context: Context) {
      val startIntent = Intent(context, TravelTrackingService::class.java).apply {
        action = ACTION_START
      }
      try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          context.startForegroundService(startIntent)
        } else {
          context.startService(startIntent)
        }
      } catch (e: Exception) {
        Log.e(TAG, "Failed to start TravelTrackingService", e)
      }
    }

    /**
     * Clears the flag before sending the intent, so ensureRunningIfActive and health-check intents
     * already treat the user as off duty before onStartCommand handles ACTION_STOP.
     */
    fun stop(context: Context) {
      setDutyTrackingActive(context, false)
      val stopIntent = Intent(context, TravelTrackingService::class.java).apply { action = ACTION_STOP }
      context.startService(stopIntent)
    }

    /** Pokes the service with a HEALTH_CHECK intent. */
    fun requestHealthCheck(context: Context) {
      val intent = Intent(context, TravelTrackingService::class.java).apply {
        action = ACTION_HEALTH_CHECK
      }
      try {
        // Uses startService, not startForegroundService; any failure is logged and ignored.
        context.startService(intent)
      } catch (e: Exception) {
        Log.w(TAG, "Health check poke failed", e)
      }
    }

    /**
     * Converts stored metres to kilometres, e.g. 1500 m gives 1.5.
     */
    fun getTodayKm(context: Context): Double {
      val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
      return (prefs.getFloat(KEY_TODAY_METERS, 0f) / 1000f).toDouble()
    }

    fun resetToday(context: Context) {
      val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
      prefs.edit { putFloat(KEY_TODAY_METERS, 0f) }
    }

    /**
     * Read-modify-write on the stored total; the only caller, processLocation, is synchronized, so
     * two increments cannot interleave.
     */
    private fun addMeters(context: Context, meters: Float) {
      val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
      val cur = prefs.getFloat(KEY_TODAY_METERS, 0f)
      prefs.edit { putFloat(KEY_TODAY_METERS, cur + meters) }
    }
  }

  /**
   * Created on first use, after the service has a context.
   */
  private val fusedClient by lazy { LocationServices.getFusedLocationProviderClient(this) }

  /**
   * Last fix with accuracy up to 35 m; the start point of the next distance segment.
   */
  private var lastLocation: Location? = null
  /**
   * Last fix put into trackBuffer; the 40 m movement check measures from it.
   */
  private var lastBufferedTrackLocation: Location? = null

  /**
   * Newest fix fit for the live map, read by ping coroutines on other threads. Cleared when
   * location comes back on and by the health watch while location is off; pings then fall back to
   * lastLocation or the saved fix.
   */
  @Volatile private var latestLocationForUpload: Location? = null

  private var uploadTickerJob: Job? = null
  private var batchTickerJob: Job? = null
  private var sessionWatchJob: Job? = null
  private var healthWatchJob: Job? = null
  private var dutyReconcileJob: Job? = null
  private var territoryRefreshJob: Job? = null
  /**
   * SupervisorJob keeps one failing loop from cancelling the others. The scope is replaced on each
   * startTracking because a cancelled scope cannot launch new coroutines.
   */
  private var serviceScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
  /**
   * Let at most one ping and one batch request run at a time; a caller that loses the
   * compareAndSet skips rather than waits.
   */
  private val isUploadInFlight = AtomicBoolean(false)
  private val isBatchInFlight = AtomicBoolean(false)
  private var wakeLock: PowerManager.WakeLock? = null
  private var locationProviderReceiver: BroadcastReceiver? = null
  /**
   * Wall-clock time of the last fix with accuracy up to 200 m; 0 means none yet, and every
   * staleness check treats that as stale.
   */
  @Volatile private var lastGpsReceivedAtMs: Long = 0L
  /**
   * Set when location services come back on; 0 turns the warm-up check off.
   */
  @Volatile private var gpsReEnabledAtMs: Long = 0L
  /**
   * Becomes true only after startForeground succeeds; onStartCommand uses it to choose between a
   * health check and a full start, and the recovery loop stops when it is false.
   */
  @Volatile private var trackingRunning: Boolean = false
  /**
   * Tells onDestroy whether the service is ending through stopTracking or was killed, which
   * decides whether a restart is scheduled.
   */
  @Volatile private var stoppingIntentionally: Boolean = false

  /**
   * Pending track points, oldest first, written by processLocation and drained by flushTrackBatch
   * on different threads.
   */
  private val trackBuffer = ConcurrentLinkedQueue<TravelTrackPoint>()

  override fun onBind(intent: Intent?): IBinder? = null

  /**
   * Registered on the main looper, so results arrive on the main thread. The same instance goes to
   * every removeLocationUpdates call, which is what lets re-binding replace the earlier request.
   */
  private val callback = object : LocationCallback() {
    override fun onLocationResult(result: LocationResult) {
      for (loc in result.locations) processLocation(loc)
    }
  }

  /**
   * START_STICKY lets the system recreate the service with a null intent after killing it; that
   * intent falls through to the bottom branch and restarts tracking if the flag is still set.
   */
  override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
    when (intent?.action) {
      ACTION_STOP -> {
        stopTracking()
        return START_STICKY
      }
      ACTION_HEALTH_CHECK -> {
        if (isDutyTrackingActive(this)) {
          // A health check never starts tracking for a user who is off duty, and only re-asserts a
          // session that is already running.
          if (trackingRunning) performHealthCheck() else startTracking()
        }
        return START_STICKY
      }
    }

    // An ACTION_START while already running only runs a health check, so repeated start calls do
    // not rebuild the loops.
    if (trackingRunning) {
      performHealthCheck()
    } else if (intent?.action == ACTION_START || isDutyTrackingActive(this)) {
      startTracking()
    }

    return START_STICKY
  }

  /**
   * Cancels every earlier registration and loop first, so it can run again after a failed start or
   * a system restart without doubling callbacks or tickers.
   */
  private fun startTracking() {
    stoppingIntentionally = false
    // The flag is set before startForeground, so if entering the foreground fails the restart
    // scheduled below still finds the user on duty.
    setDutyTrackingActive(this, true)
    fusedClient.removeLocationUpdates(callback)
    uploadTickerJob?.cancel()
    batchTickerJob?.cancel()
    sessionWatchJob?.cancel()
    healthWatchJob?.cancel()
    dutyReconcileJob?.cancel()
    territoryRefreshJob?.cancel()
    serviceScope.cancel()
    serviceScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    isUploadInFlight.set(false)
    isBatchInFlight.set(false)

    try {
      createNotificationChannel()
      // If this throws, tracking is not marked running and an alarm restart is scheduled instead
      // of starting the loops.
      startForeground(NOTIFICATION_ID, buildNotification(notificationTextForGpsState()))
    } catch (e: Exception) {
      Log.e(TAG, "Unable to enter foreground mode", e)
      scheduleTrackingRestart()
      return
    }
    trackingRunning = true

    acquireWakeLock()
    registerLocationProviderReceiver()
    updateGpsLiveStatus()
    requestLocationUpdatesInternal()
    // The cached fused location goes through processLocation, so a position may exist before the
    // first live update.
    fetchLastKnownLocationFallback()
    startUploadTicker()
    startBatchTicker()
    startSessionWatch()
    startHealthWatch()
    startDutyReconcile()
    TerritoryFenceMonitor.onDutyStarted(this)
    startTerritoryRefresh()
    TrackingWatchdogScheduler.schedule(this)
    TrackingDutyWorker.enqueue(this)

    // An extra ping 2 s in, after the cached location and first updates had time to arrive; it is
    // skipped if the ticker's first ping is still in flight.
    serviceScope.launch {
      delay(2000)
      sendLatestLocationPing()
    }
  }

  /**
   * High accuracy every 3 s, no faster than every 2 s, with zero minimum distance so fixes keep
   * arriving while stationary and lastGpsReceivedAtMs stays fresh; delivery may be batched for up
   * to 6 s.
   */
  private fun buildLocationRequest(): LocationRequest =
    LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 3000L)
      .setMinUpdateIntervalMillis(2000L)
      .setMinUpdateDistanceMeters(0f)
      .setMaxUpdateDelayMillis(6000L)
      .setWaitForAccurateLocation(false)
      .build()

  private fun requestLocationUpdatesInternal() {
    try {
      // Failures are only logged; the health watch and performHealthCheck re-request once no fix
      // has arrived for 45 s.
      fusedClient.requestLocationUpdates(buildLocationRequest(), callback, mainLooper)
    } catch (e: SecurityException) {
      Log.e(TAG, "Missing location permission for requestLocationUpdates — will retry", e)
    } catch (e: Exception) {
      Log.e(TAG, "Failed to request location updates — will retry", e)
    }
  }

  private fun fetchLastKnownLocationFallback() {
    try {
      // The success listener runs on the main thread; a null last location is ignored.
      fusedClient.lastLocation.addOnSuccessListener { loc ->
        if (loc != null) processLocation(loc)
      }
    } catch (e: SecurityException) {
      Log.w(TAG, "Cannot read last location fallback", e)
    }
  }

  private fun registerLocationProviderReceiver() {
    // Any earlier receiver is removed first, so repeated starts keep a single registration.
    unregisterLocationProviderReceiver()
    val receiver = object : BroadcastReceiver() {
      override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action != LocationManager.PROVIDERS_CHANGED_ACTION) return
        onLocationProvidersChanged()
      }
    }
    locationProviderReceiver = receiver
    ContextCompat.registerReceiver(
      this,
      receiver,
      IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION),
      ContextCompat.RECEIVER_NOT_EXPORTED
    )
  }

  private fun unregisterLocationProviderReceiver() {
    val receiver = locationProviderReceiver ?: return
    // runCatching absorbs the exception thrown when the receiver is no longer registered.
    runCatching { unregisterReceiver(receiver) }
    locationProviderReceiver = null
  }

  /**
   * Runs whenever the location provider state changes. On enable it re-binds updates and retries a
   * fresh fix; on disable it keeps the last position for pings.
   */
  private fun onLocationProvidersChanged() {
    val enabled = LocationHelper.isLocationServicesEnabled(this)
    updateGpsLiveStatus()
    refreshForegroundNotification()
    DeviceStateGuard.refresh(this)
    if (enabled) {
      Log.i(TAG, "Location services re-enabled — forcing GPS recovery")
      // Opens the 10 s warm-up window in which processLocation discards every fix.
      gpsReEnabledAtMs = System.currentTimeMillis()
      latestLocationForUpload = null
      fusedClient.removeLocationUpdates(callback)
      requestLocationUpdatesInternal()
      serviceScope.launch {
        // Up to 5 attempts for a fresh fix: first after 3s, then every 8s.
        for (attempt in 1..5) {
          delay(if (attempt == 1) 3000 else 8000)
          // Stops retrying once tracking has stopped.
          if (!trackingRunning) break
          val fresh = withContext(Dispatchers.IO) {
            LocationHelper.fetchFreshLocationForPing(this@TravelTrackingService, 10_000L)
          }
          if (fresh != null) {
            processLocation(fresh)
            // A fix inside the warm-up window was discarded, so the next attempt is awaited.
            if (isGpsWarmingUp(System.currentTimeMillis())) continue
            sendLatestLocationPing()
            break
          }
        }
      }
    } else {
      Log.w(TAG, "Location services disabled — keep last fix for alive pings")
      // Keeps lastLocation, or the current value when there is none, as the upload fix so pings
      // still carry a position while location is off.
      latestLocationForUpload = lastLocation ?: latestLocationForUpload
    }
  }

  /**
   * Checks run in order, so services being off wins over a stale fix. With lastGpsReceivedAtMs at
   * 0 the age equals the current time, so the waiting text shows until the first fix.
   */
  private fun notificationTextForGpsState(): String = when {
    !LocationHelper.isLocationServicesEnabled(this) ->
      "GPS is OFF — turn on Location to update live map"
    System.currentTimeMillis() - lastGpsReceivedAtMs > GPS_STALE_MS ->
      "Waiting for GPS fix — live map paused"
    else -> "On duty — GPS active until punch-out"
  }

  private fun refreshForegroundNotification() {
    // Does nothing before startTracking has entered the foreground or after stopTracking.
    if (!trackingRunning) return
    try {
      val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
      manager.notify(NOTIFICATION_ID, buildNotification(notificationTextForGpsState()))
    } catch (e: Exception) {
      Log.w(TAG, "Could not refresh GPS notification", e)
    }
  }

  /**
   * Example: a last fix 30 s ago gives hasRecentFix true; 50 s ago, or no fix yet, gives false.
   */
  private fun updateGpsLiveStatus() {
    val enabled = LocationHelper.isLocationServicesEnabled(this)
    val lastFixAge = if (lastGpsReceivedAtMs <= 0L) Long.MAX_VALUE else
      System.currentTimeMillis() - lastGpsReceivedAtMs
    val hasRecentFix = lastGpsReceivedAtMs > 0L && lastFixAge <= GPS_STALE_MS
    GpsLiveStatus.update(enabled, hasRecentFix, lastGpsReceivedAtMs)
  }

  /**
   * Runs for start or health-check intents while already tracking: it re-asserts the foreground
   * notification and wake lock, then re-binds updates and fetches a fix when the last one is over
   * 45 s old.
   */
  private fun performHealthCheck() {
    if (!isDutyTrackingActive(this)) return
    stoppingIntentionally = false
    try {
      createNotificationChannel()
      startForeground(NOTIFICATION_ID, buildNotification(notificationTextForGpsState()))
    } catch (e: Exception) {
      Log.w(TAG, "Health check could not refresh foreground notification", e)
    }
    acquireWakeLock()
    updateGpsLiveStatus()
    if (!LocationHelper.isLocationServicesEnabled(this)) {
      latestLocationForUpload = lastLocation ?: latestLocationForUpload
      refreshForegroundNotification()
      return
    }
    val lastFixAge = if (lastGpsReceivedAtMs <= 0L) Long.MAX_VALUE else
      System.currentTimeMillis() - lastGpsReceivedAtMs
    if (lastFixAge > GPS_STALE_MS) {
      Log.w(TAG, "Health check: GPS stale ${lastFixAge}ms — re-binding location provider")
      fusedClient.removeLocationUpdates(callback)
      requestLocationUpdatesInternal()
      // The fresh fetch runs in the background, so onStartCommand returns without waiting for it.
      serviceScope.launch {
        val fresh = withContext(Dispatchers.IO) {
          LocationHelper.fetchFreshLocationForPing(this@TravelTrackingService, 180_000L)
        }
        if (fresh != null) processLocation(fresh)
      }
    }
  }

  /**
   * The partial wake lock keeps the CPU running with the screen off. It is not reference-counted,
   * so one release frees it, and the isHeld check avoids a new lock on each health tick. It has no
   * timeout and is held until stopTracking or onDestroy.
   */
  private fun acquireWakeLock() {
    if (wakeLock?.isHeld == true) return
    val pm = getSystemService(Context.POWER_SERVICE) as? PowerManager ?: return
    wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WAKE_LOCK_TAG).apply {
      setReferenceCounted(false)
      acquire()
    }
  }

  private fun releaseWakeLock() {
    runCatching {
      wakeLock?.let { if (it.isHeld) it.release() }
    }
    wakeLock = null
  }

  /**
   * trackingRunning and the flag are cleared first, so the recovery loop and later health checks
   * stop. The final flush runs in its own scope because serviceScope is cancelled a few lines
   * later.
   */
  private fun stopTracking() {
    stoppingIntentionally = true
    trackingRunning = false
    setDutyTrackingActive(this, false)
    GpsLiveStatus.reset()
    TerritoryFenceMonitor.reset(this)
    unregisterLocationProviderReceiver()
    TrackingWatchdogScheduler.cancel(this)
    TrackingDutyWorker.cancel(this)
    releaseWakeLock()
    fusedClient.removeLocationUpdates(callback)
    uploadTickerJob?.cancel()
    uploadTickerJob = null
    // A batch the ticker is sending is cancelled and requeued; the final flush waits for that.
    val stoppedBatchTicker = batchTickerJob
    batchTickerJob?.cancel()
    batchTickerJob = null
    sessionWatchJob?.cancel()
    sessionWatchJob = null
    healthWatchJob?.cancel()
    healthWatchJob = null
    dutyReconcileJob?.cancel()
    dutyReconcileJob = null
    territoryRefreshJob?.cancel()
    territoryRefreshJob = null
    // With this at 0, the next start shows the waiting text until a fix arrives.
    lastGpsReceivedAtMs = 0L
    isUploadInFlight.set(false)
    val flushScope = CoroutineScope(Dispatchers.IO)
    flushScope.launch {
      try {
        stoppedBatchTicker?.join()
        flushTrackBatch(force = true)
      } finally {
        isBatchInFlight.set(false)
        // The scope cancels itself after the flush, so nothing is left running in it.
        flushScope.cancel()
      }
    }
    serviceScope.cancel()
    stopForeground(STOP_FOREGROUND_REMOVE)
    // onDestroy follows; stoppingIntentionally keeps it from scheduling a restart.
    stopSelf()
  }

  /** True within the warm-up window after location services came back on. */
  private fun isGpsWarmingUp(now: Long) = gpsReEnabledAtMs > 0L && (now - gpsReEnabledAtMs) < GPS_WARMUP_MS

  // Fixes come from the main-thread callback and from recovery fetches on IO threads, one at a time.
  @Synchronized
  private fun processLocation(location: Location) {
    // Mock fixes are dropped entirely: no live map update, no distance and no track point.
    if (LocationHelper.isMockLocation(location) == 1) return

    // Missing or zero accuracy becomes Float.MAX_VALUE, so such a fix fails both the 200 m and the
    // 35 m checks.
    val acc = if (location.hasAccuracy() && location.accuracy > 0f) location.accuracy else Float.MAX_VALUE
    val now = System.currentTimeMillis()
    // Fixes within 10s after GPS was re-enabled are discarded.
    val justReEnabledGps = isGpsWarmingUp(now)
    if (justReEnabledGps) {
      Log.d(TAG, "GPS warm-up: discarding fix (${now - gpsReEnabledAtMs}ms since re-enable, acc=${acc}m)")
      return
    }
    // Example: a 120 m fix updates the live map and the saved fix, then stops at the 35 m check
    // below.
    if (acc <= LIVE_PING_MAX_ACCURACY_METERS) {
      lastGpsReceivedAtMs = now
      latestLocationForUpload = location
      saveLastFix(this, location.latitude, location.longitude, location.accuracy)
      updateGpsLiveStatus()
      refreshForegroundNotification()
      // Fixes feed the territory fence even when kept off the km path (acc > 35m).
      TerritoryFenceMonitor.onGpsFix(this, location)
    }
    if (acc > MAX_ACCURACY_METERS) return

    val prev = lastLocation
    if (prev != null) {
      val distance = prev.distanceTo(location)
      // Uses the fixes' own timestamps, raised to at least 1 ms so a duplicate or out-of-order
      // time cannot give a zero or negative cap.
      val dtMs = (location.time - prev.time).coerceAtLeast(1L)
      // Longest plausible segment at MAX_SPEED_MPS (+10%), at least 300m, capped at MAX_JUMP_METERS.
      val segmentCap =
        max(300f, (dtMs / 1000.0 * MAX_SPEED_MPS * 1.1).toFloat())
          .coerceAtMost(MAX_JUMP_METERS)
      // A segment outside the range is skipped, but lastLocation still moves to the new fix, so a
      // jump is dropped once rather than blocking later segments.
      val validDistance = distance in MIN_SEGMENT_METERS..segmentCap
      if (validDistance) {
        addMeters(this, distance)
      }
    }
    lastLocation = location

    val lastBuffered = lastBufferedTrackLocation
    // The first fix after start is always buffered; later ones only after 40 m of movement from
    // the last buffered point.
    if (lastBuffered == null || lastBuffered.distanceTo(location) >= STATIONARY_METERS) {
      lastBufferedTrackLocation = location
      trackBuffer.offer(
        TravelTrackPoint(
          location.latitude,
          location.longitude,
          location.accuracy,
          0,
          location.time
        )
      )
      // The flush is launched without waiting; if a batch is already in flight it returns at once
      // and the timed ticker picks up the rest.
      if (trackBuffer.size >= TRACK_BATCH_MAX_POINTS) {
        serviceScope.launch { flushTrackBatch(force = true) }
      }
    }
  }

  /**
   * Every 30 s it re-asserts the wake lock and status. If location is on but the last fix is over
   * 45 s old, it re-binds updates, waits for a fresh fix and pings it; the wait is inside the
   * loop, so the next tick starts only after it returns.
   */
  private fun startHealthWatch() {
    healthWatchJob?.cancel()
    healthWatchJob = serviceScope.launch {
      while (isActive) {
        delay(HEALTH_CHECK_INTERVAL_MS)
        acquireWakeLock()
        updateGpsLiveStatus()
        refreshForegroundNotification()
        DeviceStateGuard.refresh(this@TravelTrackingService)
        if (!LocationHelper.isLocationServicesEnabled(this@TravelTrackingService)) {
          // While services are off the upload fix is cleared on each tick, so pings fall back to
          // lastLocation or the saved fix.
          latestLocationForUpload = null
          continue
        }
        val lastFixAge = if (lastGpsReceivedAtMs <= 0L) Long.MAX_VALUE else
          System.currentTimeMillis() - lastGpsReceivedAtMs
        if (lastFixAge > GPS_STALE_MS) {
          Log.w(TAG, "Internal health watch: GPS stale ${lastFixAge}ms — recovering")
          fusedClient.removeLocationUpdates(callback)
          requestLocationUpdatesInternal()
          val fresh = withContext(Dispatchers.IO) {
            LocationHelper.fetchFreshLocationForPing(this@TravelTrackingService, 180_000L)
          }
          if (fresh != null) {
            processLocation(fresh)
            sendLatestLocationPing()
          }
        }
      }
    }
  }

  /**
   * Pings immediately, then every 12 s; a slow request delays the next tick instead of overlapping
   * it.
   */
  private fun startUploadTicker() {
    uploadTickerJob?.cancel()
    uploadTickerJob = serviceScope.launch {
      while (isActive) {
        sendLatestLocationPing()
        delay(LOCATION_PING_INTERVAL_MS)
      }
    }
  }

  /**
   * Sends a timed flush at once and then every 60 s; a flush needs at least two buffered points.
   */
  private fun startBatchTicker() {
    batchTickerJob?.cancel()
    batchTickerJob = serviceScope.launch {
      while (isActive) {
        flushTrackBatch(force = false)
        delay(TRACK_BATCH_INTERVAL_MS)
      }
    }
  }

  /**
   * Sends a heartbeat immediately and then every 5 s while tracking.
   */
  private fun startSessionWatch() {
    sessionWatchJob?.cancel()
    sessionWatchJob = serviceScope.launch {
      while (isActive) {
        checkAuthSessionStillValid()
        delay(SESSION_WATCH_INTERVAL_MS)
      }
    }
  }

  /**
   * The first reconcile runs 3 minutes after start, not immediately.
   */
  private fun startDutyReconcile() {
    dutyReconcileJob?.cancel()
    dutyReconcileJob = serviceScope.launch {
      while (isActive) {
        delay(DUTY_RECONCILE_INTERVAL_MS)
        TrackingDutyReconcile.run(this@TravelTrackingService)
      }
    }
  }

  /**
   * Refreshes the territory at once, then every 15 minutes.
   */
  private fun startTerritoryRefresh() {
    territoryRefreshJob?.cancel()
    territoryRefreshJob = serviceScope.launch {
      while (isActive) {
        TerritoryFenceMonitor.refreshTerritory(this@TravelTrackingService)
        delay(TERRITORY_REFRESH_INTERVAL_MS)
      }
    }
  }

  /**
   * While on duty, sends a session heartbeat. On session invalidation only the UI is logged out;
   * GPS duty continues.
   */
  private suspend fun checkAuthSessionStillValid() {
    val prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    val employeeId = prefs.getString(KEY_EMPLOYEE_ID, null)?.trim().orEmpty()
    val token = prefs.getString(KEY_AUTH_TOKEN, null)?.trim().orEmpty()
    val deviceId = prefs.getString(KEY_DEVICE_ID, null)?.trim().orEmpty()
    // Nothing is sent without an employee ID and token; unlike pings and batches, a session ID is
    // not required here.
    if (employeeId.isBlank() || token.isBlank()) return

    try {
      val resp = AuthService.api.sessionHeartbeat(
        SessionHeartbeatRequest(
          employeeId = employeeId,
          token = token,
          deviceId = deviceId.ifBlank { null },
          appVersionName = LocationHelper.getAppVersionInfo(this@TravelTrackingService).versionName,
          appVersionCode = LocationHelper.getAppVersionInfo(this@TravelTrackingService).versionCode,
          appKey = LocationHelper.getAppVersionInfo(this@TravelTrackingService).appKey
        )
      )
      // The warning and device status are reported after every heartbeat the server answered,
      // including a rejected one.
      TravelWarningBus.offer(resp.travelWarning)
      DeviceStatusReporter.report(this@TravelTrackingService, employeeId, token, false)
      // A rejected heartbeat only emits a logout event; the GPS loops keep running.
      if (!resp.success) {
        Log.w(TAG, "Session watch: heartbeat rejected — UI logout, keep GPS duty")
        SessionInvalidationBus.emit(
          code = "SESSION_INVALIDATED",
          message = "You have been logged in on another device. You will be logged out here."
        )
      }
    } catch (e: HttpException) {
      // Only a 401 triggers logout. The code and message come from the JSON error body, each
      // falling back to the default when missing, blank or not valid JSON.
      if (e.code() == 401) {
        val raw = runCatching { e.response()?.errorBody()?.string().orEmpty() }.getOrDefault("")
        val json = runCatching { JSONObject(raw) }.getOrNull()
        val code = json?.optString("code")?.takeIf { it.isNotBlank() } ?: "SESSION_INVALIDATED"
        val msg =
          json?.optString("message")?.takeIf { it.isNotBlank() }
            ?: "You have been logged in on another device. You will be logged out here."
        Log.w(TAG, "Session watch: 401 $code — UI logout, keep GPS duty")
        SessionInvalidationBus.emit(code = code, message = msg)
      } else {
        Log.w(TAG, "Session watch HTTP ${e.code()}", e)
      }
    } catch (e: Exception) {
      // Network and other failures are only logged; the next tick retries 5 s later.
      Log.w(TAG, "Session watch failed", e)
    }
  }

  /**
   * Example: with one buffered point, a timed flush returns at once, while a forced flush polls
   * it, finds fewer than two and puts it back, so a lone point is never sent.
   */
  private suspend fun flushTrackBatch(force: Boolean) {
    if (trackBuffer.isEmpty()) return
    if (!force && trackBuffer.size < 2) return
    // The finally block releases the flag on every return path below, including the
    // missing-session return.
    if (!isBatchInFlight.compareAndSet(false, true)) return

    try {
      val prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
      val employeeId = prefs.getString(KEY_EMPLOYEE_ID, null)?.trim().orEmpty()
      val token = prefs.getString(KEY_AUTH_TOKEN, null)?.trim().orEmpty()
      val sessionId = prefs.getInt(KEY_SESSION_ID, 0)
      // Points stay buffered while session data is missing and are sent once it is configured.
      if (employeeId.isBlank() || token.isBlank() || sessionId <= 0) return

      val batch = ArrayList<TravelTrackPoint>(TRACK_BATCH_MAX_POINTS)
      while (batch.size < TRACK_BATCH_MAX_POINTS) {
        val p = trackBuffer.poll() ?: break
        batch.add(p)
      }
      if (batch.size < 2) {
        // Polling fewer than two points means the queue is now empty, so putting them back keeps
        // their order.
        batch.forEach { trackBuffer.offer(it) }
        return
      }

      try {
        val info = LocationHelper.getAppVersionInfo(this@TravelTrackingService)
        val resp = AuthService.api.sendTravelTrackBatch(
          TravelTrackBatchRequest(
            employeeId = employeeId,
            token = token,
            sessionId = sessionId,
            points = batch,
            appVersionName = info.versionName,
            appVersionCode = info.versionCode,
            appKey = info.appKey
          )
        )
        if (!resp.success) {
          Log.w(TAG, "sendTravelTrackBatch rejected: ${resp.message}")
          // Points rejected by the server go back into the buffer for the next flush.
          requeueTrackPoints(batch)
          return
        }
        Log.d(TAG, "sendTravelTrackBatch inserted=${resp.inserted}")
      } catch (e: Exception) {
        Log.w(TAG, "sendTravelTrackBatch failed", e)
        requeueTrackPoints(batch)
      }
    } finally {
      isBatchInFlight.set(false)
    }
  }

  /**
   * Puts the failed batch ahead of the points buffered during the request, keeping chronological
   * order. When the buffer already holds 400 or more points (80 × 5), the failed batch is dropped
   * instead.
   */
  private fun requeueTrackPoints(points: List<TravelTrackPoint>) {
    if (trackBuffer.size < TRACK_BATCH_MAX_POINTS * 5) {
      val current = ArrayList<TravelTrackPoint>(trackBuffer.size + points.size)
      while (true) {
        val p = trackBuffer.poll() ?: break
        current.add(p)
      }
      points.forEach { trackBuffer.offer(it) }
      current.forEach { trackBuffer.offer(it) }
    }
  }

  /**
   * Picks the best position in order: upload fix, lastLocation, a fresh fetch, then the saved last
   * fix. It then sends one ping unless another is in flight or session data is missing.
   */
  private suspend fun sendLatestLocationPing() {
    updateGpsLiveStatus()
    refreshForegroundNotification()

    val gpsOn = LocationHelper.isLocationServicesEnabled(this)
    var loc: Location? = latestLocationForUpload ?: lastLocation

    // A fetch happens only when location is on and no fix is held, falling back to the fused
    // provider's cached location.
    if (gpsOn && loc == null) {
      val fresh = withContext(Dispatchers.IO) {
        LocationHelper.fetchFreshLocationForPing(
          this@TravelTrackingService,
          180_000L
        ) ?: runCatching { Tasks.await(fusedClient.lastLocation) }.getOrNull()
      }
      if (fresh != null) {
        processLocation(fresh)
      }
      // Re-read after processLocation, which may have rejected the fresh fix for warm-up or
      // accuracy; the raw fresh fix is the last fallback.
      loc = latestLocationForUpload ?: lastLocation ?: fresh
    }

    var lat = loc?.latitude
    var lng = loc?.longitude
    var acc = loc?.accuracy
    val ts = loc?.time

    // A mock fix skips the whole ping rather than sending without a position.
    if (loc != null && LocationHelper.isMockLocation(loc) == 1) {
      Log.d(TAG, "Skipping ping: mock location")
      return
    }

    // Used when no Location object was found, for example after location was off since start.
    if (lat == null || lng == null) {
      readLastFix(this)?.let { (savedLat, savedLng, savedAcc) ->
        lat = savedLat
        lng = savedLng
        acc = savedAcc
      }
    }

    // The guard comes after the position lookup, so a skipped ping may still have fetched and
    // processed a fresh fix.
    if (!isUploadInFlight.compareAndSet(false, true)) {
      Log.d(TAG, "Skipping ping: upload already in flight")
      return
    }

    val prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    val employeeId = prefs.getString(KEY_EMPLOYEE_ID, null)?.trim().orEmpty()
    val sessionId = prefs.getInt(KEY_SESSION_ID, 0)
    val token = prefs.getString(KEY_AUTH_TOKEN, null)?.trim().orEmpty()
    val deviceId = prefs.getString(KEY_DEVICE_ID, null)?.trim().orEmpty()

    if (employeeId.isBlank() || token.isBlank() || sessionId <= 0) {
      Log.w(TAG, "Skipping ping: missing tracking session employeeId/token/sessionId")
      // The flag must be released on this early return, or later pings would all be skipped.
      isUploadInFlight.set(false)
      return
    }

    // The ping is sent even with no position; latitude and longitude then stay null, and
    // gpsEnabled reports the location switch.
    val gpsEnabled = if (gpsOn) 1 else 0

    try {
      val info = LocationHelper.getAppVersionInfo(this@TravelTrackingService)
      val resp = AuthService.api.sendLocation(
        LocationPingRequest(
          sessionId = sessionId,
          employeeId = employeeId,
          authToken = token,
          deviceId = deviceId.ifBlank { null },
          latitude = lat,
          longitude = lng,
          accuracy = acc,
          batteryLevel = LocationHelper.getBatteryLevel(this@TravelTrackingService),
          speed = 0,
          gpsRecordedAtMs = ts,
          appVersion = info.versionName,
          appVersionCode = info.versionCode,
          appKey = info.appKey,
          gpsEnabled = gpsEnabled
        )
      )
      // No retry on rejection or failure; the next tick sends a new ping.
      if (resp.success) {
        Log.d(TAG, "sendLocation success gps_enabled=$gpsEnabled hasFix=${lat != null}")
        updateGpsLiveStatus()
      } else {
        Log.w(TAG, "sendLocation rejected: ${resp.message}")
      }
    } catch (e: Exception) {
      Log.w(TAG, "sendLocation failed", e)
    } finally {
      isUploadInFlight.set(false)
    }
  }

  /**
   * Ongoing, and alerting only once so text refreshes stay silent; on Android 14 and later the
   * notification is shown immediately.
   */
  private fun buildNotification(text: String): Notification {
    val builder = NotificationCompat.Builder(this, CHANNEL_ID)
      .setContentTitle("Travel tracking")
      .setContentText(text)
      .setSmallIcon(android.R.drawable.ic_menu_mylocation)
      .setOngoing(true)
      .setOnlyAlertOnce(true)
      .setCategory(NotificationCompat.CATEGORY_SERVICE)
      .setPriority(NotificationCompat.PRIORITY_DEFAULT)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
      builder.setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE)
    }
    return builder.build()
  }

  /**
   * Swiping the app away does not stop tracking while the user is on duty; the service is started
   * again.
   */
  override fun onTaskRemoved(rootIntent: Intent?) {
    super.onTaskRemoved(rootIntent)
    if (isDutyTrackingActive(this)) {
      Log.i(TAG, "App swiped away — keeping travel tracking alive")
      ensureRunningIfActive(this)
    }
  }

  /**
   * Cancels the loops and callback for any kind of destroy, but schedules a restart only when the
   * stop was not intentional and the flag is still set.
   */
  override fun onDestroy() {
    unregisterLocationProviderReceiver()
    fusedClient.removeLocationUpdates(callback)
    uploadTickerJob?.cancel()
    uploadTickerJob = null
    batchTickerJob?.cancel()
    batchTickerJob = null
    sessionWatchJob?.cancel()
    sessionWatchJob = null
    healthWatchJob?.cancel()
    healthWatchJob = null
    dutyReconcileJob?.cancel()
    dutyReconcileJob = null
    isUploadInFlight.set(false)
    isBatchInFlight.set(false)
    trackingRunning = false
    serviceScope.cancel()
    // On an intentional stop, stopTracking has already released it.
    if (!stoppingIntentionally) {
      releaseWakeLock()
    }
    if (!stoppingIntentionally && isDutyTrackingActive(this)) {
      // User is still on duty but service died — try to bring it back immediately.
      Log.w(TAG, "Service destroyed unexpectedly — scheduling restart")
      scheduleTrackingRestart()
    }
    super.onDestroy()
  }

  /**
   * Fires TrackingRestartReceiver 1.5 s later through an elapsed-realtime wakeup alarm. Request
   * code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent each time, so repeated calls
   * replace the pending alarm instead of adding another.
   */
  private fun scheduleTrackingRestart() {
    val restartIntent = Intent(this, TrackingRestartReceiver::class.java).apply {
      action = TrackingRestartReceiver.ACTION_RESTART_TRACKING
    }
    val pending = PendingIntent.getBroadcast(
      this,
      0,
      restartIntent,
      PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )
    val am = getSystemService(Context.ALARM_SERVICE) as AlarmManager
    val triggerAt = SystemClock.elapsedRealtime() + 1500L
    try {
      // On Android 12 and later exact alarms need permission; without it an inexact alarm is used.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !am.canScheduleExactAlarms()) {
        Log.w(TAG, "Cannot schedule exact alarms — falling back to inexact")
        am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAt, pending)
      } else {
        am.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAt, pending)
      }
    } catch (e: Exception) {
      Log.e(TAG, "Alarm restart failed — trying direct service start", e)
      // If the alarm cannot be set, the service is started directly, still only while the flag is
      // set.
      ensureRunningIfActive(this)
    }
    // The duty worker is enqueued whether or not the alarm was set.
    TrackingDutyWorker.enqueue(this)
  }

  /**
   * Android 8.0 and later need the channel before the foreground notification is posted; calling
   * again with the same ID does not add a second channel.
   */
  private fun createNotificationChannel() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
      val channel = NotificationChannel(
        CHANNEL_ID,
        "Travel tracking",
        NotificationManager.IMPORTANCE_DEFAULT
      ).apply {
        description = "Keeps GPS active for accurate travel km while on duty"
        setShowBadge(false)
      }
      manager.createNotificationChannel(channel)
    }
  }
}
