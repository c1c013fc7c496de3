/*
 * Collects the device's connectivity, battery, permission, identity and sound settings into one
 * DeviceStatusRequest and uploads it through AuthService.api. report returns early when employeeId
 * or token is blank, and skips the upload when the last accepted upload was less than 30 seconds
 * ago unless force is set. Only a successful response updates lastOkAtMs, the one piece of state
 * shared between calls. reportFromStoredSession reads the saved duty session and runs report on
 * the IO dispatcher, so callers that are not suspending can trigger an upload.
 */
package com.example.myapplication.device

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.BatteryManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.Log

import androidx.core.content.ContextCompat

import com.example.myapplication.LocationHelper
import com.example.myapplication.api.AuthService
import com.example.myapplication.api.DeviceStatusRequest
import com.example.myapplication.location.TrackingReadinessHelper
import com.example.myapplication.location.TravelTrackingService
import com.example.myapplication.ui.StartupPermissionsHelper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object DeviceStatusReporter {
    private const val TAG = "DeviceStatus"
    private const val MIN_INTERVAL_MS = 30_000L

    /**
     * Time of the last upload the server accepted; read and written from coroutines that may run
     * on different threads. It starts at 0, so the first report is never throttled.
     */
    @Volatile
    private var lastOkAtMs: Long = 0L

    /**
     * Reads every value from the application context and converts each boolean to 1 or 0 for the
     * request. Battery percent is clamped to 0..100, and a missing IMEI is sent as an empty
     * string.
     */
    fun snapshot(context: Context, employeeId: String, token: String): DeviceStatusRequest {
        val app = context.applicationContext
        val readiness = TrackingReadinessHelper.evaluate(app)
        val version = LocationHelper.getAppVersionInfo(app)
        val (internetOk, connectionType) = networkSnapshot(app)
        val (ringerMode, dndOn) = soundSnapshot(app)
        return DeviceStatusRequest(
            employeeId = employeeId,
            token = token,
            appKey = version.appKey,
            gpsEnabled = if (readiness.locationServicesEnabled) 1 else 0,
            internetConnected = if (internetOk) 1 else 0,
            networkType = connectionType,
            batteryPercent = LocationHelper.getBatteryLevel(app).coerceIn(0, 100),
            batteryCharging = if (isCharging(app)) 1 else 0,
            deviceId = LocationHelper.getDeviceId(app),
            androidId = androidId(app),
            imei = readImei(app) ?: "",
            manufacturer = Build.MANUFACTURER.orEmpty().trim(),
            model = Build.MODEL.orEmpty().trim(),
            androidVersion = Build.VERSION.RELEASE.orEmpty(),
            sdkInt = Build.VERSION.SDK_INT,
            appVersionName = version.versionName,
            appVersionCode = version.versionCode,
            permLocationFg = if (readiness.hasForegroundLocation) 1 else 0,
            permLocationBg = if (readiness.hasBackgroundLocation) 1 else 0,
            permCamera = if (StartupPermissionsHelper.hasCamera(app)) 1 else 0,
            permMicrophone = if (StartupPermissionsHelper.hasMicrophone(app)) 1 else 0,
            permNotifications = if (StartupPermissionsHelper.hasNotifications(app)) 1 else 0,
            batteryUnrestricted = if (readiness.batteryOptimizationDisabled) 1 else 0,
            mockLocation = if (
                !LocationHelper.isEmulator() &&
                (LocationHelper.isMockLocationAppEnabled(app) ||
                    LocationHelper.isLocationActuallyMocked(app))
            ) {
                // Set only on a device that is not an emulator, and only when a mock-location app
                // is enabled or the current location is reported as mocked.
                1
            } else {
                0
            },
            developerOptions = if (LocationHelper.isDeveloperOptionsEnabled(app)) 1 else 0,
            ringerMode = ringerMode,
            dndEnabled = dndOn
        )
    }

    suspend fun report(context: Context, employeeId: String, token: String, force: Boolean = false) {
        if (employeeId.isBlank() || token.isBlank()) return
        val now = System.currentTimeMillis()
        // Example: with the last success at 100000 ms and now at 120000 ms, the gap is 20000,
        // below 30000, so the call returns without uploading; force skips this check.
        if (!force && now - lastOkAtMs < MIN_INTERVAL_MS) return
        try {
            val request = snapshot(context, employeeId, token)
            val response = AuthService.api.reportDeviceStatus(request)
            // Rejected and failed uploads leave the timestamp unchanged, so the next call tries
            // again right away instead of waiting out the interval.
            if (response.success) {
                lastOkAtMs = now
            } else {
                Log.w(TAG, "Device status rejected: ${response.message}")
            }
        } catch (e: Exception) {
            Log.w(TAG, "Device status upload failed", e)
        }
    }

    /**
     * Here force defaults to true, unlike in report, so the throttle is skipped unless the caller
     * passes false. The call returns at once; the upload runs later in a new scope that nothing
     * here waits on.
     */
    fun reportFromStoredSession(context: Context, force: Boolean = true) {
        val session = TravelTrackingService.readDutySession(context) ?: return
        CoroutineScope(Dispatchers.IO).launch {
            report(context, session.employeeId, session.authToken, force = force)
        }
    }

    // Ringer mode name and whether an interruption filter (Do Not Disturb) is active.
    private fun soundSnapshot(context: Context): Pair<String, Int> {
        val am = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        val ringerMode = when (am?.ringerMode) {
            AudioManager.RINGER_MODE_SILENT -> "silent"
            AudioManager.RINGER_MODE_VIBRATE -> "vibrate"
            AudioManager.RINGER_MODE_NORMAL -> "normal"
            else -> "unknown"
        }
        val nm = context.getSystemService(NotificationManager::class.java)
        // When the notification service is unavailable, the filter is treated as UNKNOWN, which
        // 169 reports as Do Not Disturb off.
        val filter = nm?.currentInterruptionFilter ?: NotificationManager.INTERRUPTION_FILTER_UNKNOWN
        // Any filter that limits interruptions (priority only, alarms only, none) reports 1; only
        // ALL and UNKNOWN report 0.
        val dndOn = if (
            filter == NotificationManager.INTERRUPTION_FILTER_ALL ||
            filter == NotificationManager.INTERRUPTION_FILTER_UNKNOWN
        ) {
            0
        } else {
            1
        }
        return ringerMode to dndOn
    }

    /**
     * Returns an empty string when Settings gives null.
     */
    private fun androidId(context: Context): String {
        return Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.ANDROID_ID
        )?.trim().orEmpty()
    }

    private fun networkSnapshot(context: Context): Pair<Boolean, String> {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return false to "none"
        val network = cm.activeNetwork ?: return false to "none"
        val caps = cm.getNetworkCapabilities(network) ?: return false to "none"
        // Counts as online only when the network has the INTERNET capability and one of four
        // transports.
        val online = caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
            (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN))
        // The first matching transport wins, so a network that has both the Wi-Fi and VPN
        // transports reports "wifi".
        val type = when {
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "mobile"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> "vpn"
            else -> "other"
        }
        return online to type
    }

    private fun isCharging(context: Context): Boolean {
        // Reports not charging when the battery service is unavailable.
        val bm = context.getSystemService(Context.BATTERY_SERVICE) as? BatteryManager ?: return false
        return bm.isCharging
    }

    /**
     * Both IMEI getters are deprecated.
     */
    @Suppress("DEPRECATION")
    private fun readImei(context: Context): String? {
        // Without READ_PHONE_STATE the method returns null, which snapshot sends as an empty
        // string.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            return null
        }
        return try {
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
                ?: return null
            val imei = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                tm.imei
            } else {
                tm.deviceId
            }
            // A blank result, or "unknown" in any letter case, becomes null so that such values
            // are not reported as an IMEI.
            imei?.trim()?.takeIf { it.isNotBlank() && !it.equals("unknown", ignoreCase = true) }
        } catch (_: Exception) {
            null
        }
    }
}
