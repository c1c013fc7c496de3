/*
 * Gathers location and device-state signals for the app: whether location is on, a current fix for
 * a live ping or a punch-in, mock-location and emulator checks, a hashed device id, battery level,
 * app version and a reverse-geocoded address. The object holds no mutable state of its own, and
 * each function reads what it needs from the given Context or from Build fields. The two ways of
 * getting a fix differ. fetchFreshLocationForPing blocks on the fused provider and drops stale
 * fixes. getLocationForPunchIn suspends, runs its work on the main looper, and falls back to
 * getLastLocation whenever its request fails, is cancelled or yields null.
 */
package com.example.myapplication

import android.annotation.SuppressLint
import android.app.AppOpsManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.BatteryManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Tasks
import java.security.MessageDigest
import java.util.Locale
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Location + detection helpers.
 * Provides: location services check, fresh location for ping, and detection fields (isEmulator, developerOptionsEnabled, etc.).
 */
object LocationHelper {

    /**
     * Default freshness window for pings. With it, a fix taken 60 s ago (age 60,000 ms) passes and
     * one taken 2 min ago (120,000 ms) is rejected.
     */
    const val LIVE_PING_MAX_AGE_MS = 90_000L // 90 seconds

    /** True if device location services are enabled (GPS/network or isLocationEnabled). */
    @SuppressLint("MissingPermission")
    fun isLocationServicesEnabled(context: Context): Boolean {
        val lm = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return false
        // From API 28 a single master switch is read. On earlier versions, location counts as on
        // when either the GPS or the network provider is enabled.
        return if (Build.VERSION.SDK_INT >= 28) lm.isLocationEnabled
        else lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    /** True if location timestamp is within [maxAgeMs] of now (fresh). */
    fun isLocationFreshForPing(location: Location, maxAgeMs: Long = LIVE_PING_MAX_AGE_MS): Boolean {
        // Age is now minus the fix time in milliseconds, and an age exactly equal to maxAgeMs
        // still counts as fresh.
        return System.currentTimeMillis() - location.time <= maxAgeMs
    }

    /**
     * Get a fresh location for live ping: request the current location (high accuracy) and keep it only if fresh.
     * Returns null if location services disabled, permission denied, or no fresh fix.
     */
    @SuppressLint("MissingPermission")
    fun fetchFreshLocationForPing(
        context: Context,
        maxAgeMs: Long = LIVE_PING_MAX_AGE_MS,
        timeoutMs: Long = 15_000L
    ): Location? {
        // Returns null right away when location is off, without asking the fused client.
        if (!isLocationServicesEnabled(context)) return null
        val client = LocationServices.getFusedLocationProviderClient(context)
        val cts = CancellationTokenSource()
        try {
            // Tasks.await blocks the calling thread for up to timeoutMs. It throws on the main
            // thread, on timeout or when the task fails, and every such exception ends in the null
            // return below, so this must run off the main thread to produce a fix.
            val current = Tasks.await(
                client.getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY, cts.token),
                timeoutMs,
                TimeUnit.MILLISECONDS
            )
            // The returned fix is still aged against maxAgeMs. A null or stale result falls
            // through to null.
            if (current != null && isLocationFreshForPing(current, maxAgeMs)) return current
        } catch (_: Exception) { }
        return null
    }

    // --- Detection (synchronous) ---

    fun isEmulator(): Boolean {
        val fp = Build.FINGERPRINT ?: ""
        // Any single match flags an emulator. The tests are case-sensitive prefix or substring
        // checks on Build fields, and a null field is read as an empty string, so it never
        // matches.
        return fp.startsWith("generic") ||
            fp.startsWith("unknown") ||
            (Build.MODEL ?: "").contains("sdk") ||
            (Build.MODEL ?: "").contains("Emulator") ||
            (Build.MANUFACTURER ?: "").contains("Genymotion") ||
            "google_sdk" == Build.PRODUCT ||
            (Build.HARDWARE ?: "").contains("goldfish") ||
            (Build.HARDWARE ?: "").contains("ranchu") ||
            (Build.HARDWARE ?: "").contains("vbox") ||
            (Build.HARDWARE ?: "").contains("emulator")
    }

    /**
     * An unset setting reads as the default 0, so only a nonzero stored value returns true. An
     * exception from the resolver also yields false.
     */
    fun isDeveloperOptionsEnabled(context: Context): Boolean = try {
        Settings.Global.getInt(context.contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0
    } catch (_: Exception) { false }

    /** True if any non-system app is allowed to supply mock locations (AppOps MOCK_LOCATION). */
    fun isMockLocationAppEnabled(context: Context): Boolean {
        try {
            val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as? AppOpsManager ?: return false
            val packages = context.packageManager.getInstalledApplications(PackageManager.GET_META_DATA)
            // With no installed packages reported, no app can hold the op, so the answer is false.
            if (packages.isNullOrEmpty()) return false
            for (app in packages) {
                // Apps flagged as system are skipped, so only user-installed apps can make this
                // true.
                if (app.flags and ApplicationInfo.FLAG_SYSTEM != 0) continue
                // From Q the op is read with unsafeCheckOpNoThrow. Earlier versions use the
                // deprecated checkOpNoThrow with the same op string, uid and package.
                val mode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    appOps.unsafeCheckOpNoThrow("android:mock_location", app.uid, app.packageName)
                } else {
                    @Suppress("DEPRECATION")
                    appOps.checkOpNoThrow("android:mock_location", app.uid, app.packageName)
                }
                // Returns on the first app whose mode is MODE_ALLOWED. Ignored, errored or default
                // modes do not count.
                if (mode == AppOpsManager.MODE_ALLOWED) return true
            }
        } catch (_: Exception) { }
        // Reached when no user app is allowed the op, or when any call above threw.
        return false
    }

    fun getDeviceId(context: Context): String {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        // A null or blank ANDROID_ID, or the one fixed value listed here, is replaced by
        // "unknown". Such devices then share a base and differ only by the Build fields.
        val base = if (androidId.isNullOrBlank() || androidId == "9774d56d682e549c") "unknown" else androidId
        // Fields are joined with "|". For example, base "unknown" gives
        // "unknown|board|brand|hardware|manufacturer" before hashing.
        val hardware = "$base|${Build.BOARD}|${Build.BRAND}|${Build.HARDWARE}|${Build.MANUFACTURER}"
        return try {
            val md = MessageDigest.getInstance("SHA-256")
            val digest = md.digest(hardware.toByteArray(Charsets.UTF_8))
            // SHA-256 yields 32 bytes, which become 64 lowercase hex characters. take(32) keeps
            // the first 32 of them, so the id is 32 characters unless the catch returns the
            // unhashed base.
            digest.joinToString("") { "%02x".format(it) }.take(32)
        } catch (_: Exception) { base }
    }

    /**
     * Joins the OS release string, manufacturer and model with single spaces. A null Build field
     * is printed as "null" by the string template.
     */
    fun getDeviceInfo(): String = "Android ${Build.VERSION.RELEASE} ${Build.MANUFACTURER} ${Build.MODEL}"

    /** True if any provider has a last known location that reports mock status. */
    @SuppressLint("MissingPermission")
    fun isLocationActuallyMocked(context: Context): Boolean {
        return try {
            val lm = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return false
            // GPS and network are always checked, and the fused provider is added only from S.
            val providers = mutableListOf<String>()
            providers.add(LocationManager.GPS_PROVIDER)
            providers.add(LocationManager.NETWORK_PROVIDER)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                providers.add(LocationManager.FUSED_PROVIDER)
            }
            // any stops at the first provider whose cached fix reports mock. A provider with no
            // cached fix, or whose lookup throws, counts as not mocked, so only fixes the system
            // has already stored are judged.
            providers.any { provider ->
                try {
                    val loc = lm.getLastKnownLocation(provider) ?: return@any false
                    isMockLocation(loc) != 0
                } catch (_: Exception) { false }
            }
        } catch (_: Exception) { false }
    }

    // --- Last location fallback (when FusedLocationProvider not used) ---

    @SuppressLint("MissingPermission")
    fun getLastLocation(context: Context): Location? {
        val lm = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return null
        // From S the fused provider's cached fix is tried first, then GPS, then network, and the
        // first non-null wins. Null means no provider has a cached fix. Exceptions such as a
        // missing permission are not caught here.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            lm.getLastKnownLocation(LocationManager.FUSED_PROVIDER)
                ?: lm.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                ?: lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
        } else {
            lm.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                ?: lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
        }
    }

    /** Suspend: get location for punch-in (fused with timeout, then fallback). */
    @SuppressLint("MissingPermission")
    suspend fun getLocationForPunchIn(context: Context): Location? = suspendCancellableCoroutine { cont ->
        val handler = Handler(Looper.getMainLooper())
        // Several paths can call finish: success, failure, cancellation and the 12 s timer. Only
        // the first one resumes the continuation, and later calls return early, because resuming
        // it twice throws.
        var completed = false
        fun finish(loc: Location?) {
            if (completed) return
            completed = true
            Log.d("LocationHelper", "Punch-in location: ${loc?.let { "${it.latitude}, ${it.longitude}" } ?: "null"}")
            cont.resume(loc)
        }
        // The work is posted to the main looper, and the fused-task listeners, the executor below
        // and the timer also run there, so completed is touched from one thread.
        handler.post {
            try {
                val client = LocationServices.getFusedLocationProviderClient(context)
                val cts = CancellationTokenSource()
                // After 15 s the token is cancelled, which makes the task report cancellation and
                // triggers the cached-fix fallback. If the task has already finished, the cancel
                // changes nothing.
                handler.postDelayed({ cts.cancel() }, 15_000L)
                // A null success result, a failure and a cancellation all end in getLastLocation.
                // The caller therefore gets null only when no cached fix exists either.
                client.getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY, cts.token)
                    .addOnSuccessListener { finish(it ?: getLastLocation(context)) }
                    .addOnFailureListener { e ->
                        Log.w("LocationHelper", "Fused location failed, using fallback", e)
                        finish(getLastLocation(context))
                    }
                    .addOnCanceledListener { finish(getLastLocation(context)) }
            } catch (e: SecurityException) {
                // Without permission the fused call fails at once, and the code falls back to a
                // cached fix.
                Log.w("LocationHelper", "No location permission", e)
                finish(getLastLocation(context))
            } catch (e: Exception) {
                // Any other exception from the fused client switches to the platform
                // LocationManager, with the request style chosen by API level.
                Log.w("LocationHelper", "FusedLocationProvider not available, using LocationManager", e)
                @Suppress("DEPRECATION")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    try {
                        val lm = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
                        if (lm == null) {
                            finish(getLastLocation(context))
                            return@post
                        }
                        // The executor posts the callback onto the same main-looper handler,
                        // keeping finish on one thread.
                        val executor = Executor { runnable -> handler.post(runnable) }
                        // A null cancellation signal means neither the coroutine nor a timer
                        // cancels this request. A null result falls back to the cached fix.
                        lm.getCurrentLocation(LocationManager.FUSED_PROVIDER, null, executor) { loc ->
                            finish(loc ?: getLastLocation(context))
                        }
                    } catch (_: SecurityException) {
                        finish(getLastLocation(context))
                    }
                } else {
                    try {
                        val lm = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
                        if (lm == null) {
                            finish(getLastLocation(context))
                            return@post
                        }
                        // Only onLocationChanged ends the wait. The other overrides are empty
                        // bodies the interface requires on older APIs.
                        val listener = object : LocationListener {
                            override fun onLocationChanged(loc: Location) = finish(loc)
                            override fun onStatusChanged(p: String?, s: Int, e: Bundle?) {}
                            override fun onProviderEnabled(p: String) {}
                            override fun onProviderDisabled(p: String) {}
                        }
                        @Suppress("MissingPermission")
                        lm.requestSingleUpdate(LocationManager.GPS_PROVIDER, listener, handler.looper)
                        // Fallback after 12 s when no GPS fix arrives: the pending GPS request is
                        // removed; if a fix came first, finish ignores this call.
                        handler.postDelayed({ lm.removeUpdates(listener); finish(getLastLocation(context)) }, 12_000)
                    } catch (_: SecurityException) {
                        finish(getLastLocation(context))
                    }
                }
            }
        }
    }

    fun getBatteryLevel(context: Context): Int {
        // A missing battery service gives 0. Otherwise the capacity property is the remaining
        // charge as a percentage.
        val bm = context.getSystemService(Context.BATTERY_SERVICE) as? BatteryManager ?: return 0
        return bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
    }

    /** App version from PackageManager. */
    data class AppVersionInfo(
        val versionName: String,
        val versionCode: Int,
        val appKey: String
    )

    @Suppress("DEPRECATION")
    fun getAppVersionInfo(context: Context, appKey: String = "medreps"): AppVersionInfo {
        /**
         * From API 33 the flags-object overload is used, and earlier versions use the int-flag
         * overload.
         */
        val info = if (Build.VERSION.SDK_INT >= 33) {
            context.packageManager.getPackageInfo(
                context.packageName,
                PackageManager.PackageInfoFlags.of(0)
            )
        } else {
            context.packageManager.getPackageInfo(context.packageName, 0)
        }
        val code = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // toInt keeps the low 32 bits of longVersionCode, which hold the plain versionCode.
            // Any major part stored in the high 32 bits is dropped.
            info.longVersionCode.toInt()
        } else {
            info.versionCode
        }
        /**
         * A null or blank versionName becomes "?", so the name is never empty. A value such as "
         * 1.2 " is trimmed to "1.2".
         */
        val name = (info.versionName ?: "").trim().ifBlank { "?" }
        return AppVersionInfo(versionName = name, versionCode = code, appKey = appKey)
    }

    /** Returns 1 if location is mocked, 0 otherwise. */
    fun isMockLocation(location: Location): Int {
        // From S the isMock property is read, and before that the deprecated isFromMockProvider.
        // Both map to 1 for mocked and 0 otherwise.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (location.isMock) 1 else 0
        } else {
            @Suppress("DEPRECATION")
            if (location.isFromMockProvider) 1 else 0
        }
    }

    /** Get address string from lat/lon using a blocking Geocoder lookup. */
    fun getAddressFromLatLon(context: Context, lat: Double, lon: Double): String? {
        // Both branches make the same blocking getFromLocation call for at most one result and
        // return its first address line. No result, or any exception such as a failed lookup,
        // gives null.
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                val geocoder = Geocoder(context, Locale.getDefault())
                var address: String? = null
                @Suppress("DEPRECATION")
                val list = geocoder.getFromLocation(lat, lon, 1)
                if (!list.isNullOrEmpty()) address = list[0].getAddressLine(0)
                address
            } else {
                @Suppress("DEPRECATION")
                val list = Geocoder(context, Locale.getDefault()).getFromLocation(lat, lon, 1)
                if (!list.isNullOrEmpty()) list[0].getAddressLine(0) else null
            }
        } catch (_: Exception) { null }
    }
}
