/*
 * Gathers the permission, power and location-service checks that background tracking depends on,
 * and builds the system settings intents used to fix each one. evaluate queries every check live
 * and packs the results into a TrackingReadiness snapshot, with nothing cached. The intents carry
 * FLAG_ACTIVITY_NEW_TASK, so they can be started from a context that is not an activity, such as a
 * service or receiver.
 */
package com.example.myapplication.location

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import androidx.core.content.ContextCompat

object TrackingReadinessHelper {

    fun evaluate(context: Context): TrackingReadiness {
        return TrackingReadiness(
            hasForegroundLocation = hasForegroundLocation(context),
            hasBackgroundLocation = hasBackgroundLocation(context),
            batteryOptimizationDisabled = isBatteryOptimizationDisabled(context),
            locationServicesEnabled = isLocationServicesEnabled(context)
        )
    }

    fun isLocationServicesEnabled(context: Context): Boolean {
        // A missing LocationManager counts as location being off.
        val lm = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
            ?: return false
        // API 28 and later have a single master location switch. On older versions location counts
        // as on when either the GPS or the network provider is enabled.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            lm.isLocationEnabled
        } else {
            lm.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        }
    }

    fun locationServicesSettingsIntent(): Intent =
        Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

    fun hasForegroundLocation(context: Context): Boolean {
        val fine = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
        val coarse = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
        // Either grant is enough, so an approximate-only grant passes this check.
        return fine || coarse
    }

    fun hasBackgroundLocation(context: Context): Boolean {
        // Before Android 10 there is no separate background permission, so this check passes there
        // without one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return true
        return ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }

    fun isBatteryOptimizationDisabled(context: Context): Boolean {
        // A missing PowerManager counts as already exempt, which is the opposite of the location
        // default, so no prompt follows from it.
        val pm = context.getSystemService(Context.POWER_SERVICE) as? PowerManager ?: return true
        return pm.isIgnoringBatteryOptimizations(context.packageName)
    }

    fun appDetailsSettingsIntent(context: Context): Intent =
        Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.parse("package:${context.packageName}")
        ).apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }

    /**
     * Ask for unrestricted battery, falling back to the battery optimization settings screen.
     */
    fun promptUnrestrictedBatteryIfNeeded(context: Context) {
        // If the app is already exempt, no screen is shown.
        if (isBatteryOptimizationDisabled(context)) return
        // startActivity can throw, for example when no activity handles the request. On failure
        // the general optimization settings list opens instead, and a failure there is swallowed
        // too, so this method never throws.
        runCatching {
            context.startActivity(requestIgnoreBatteryOptimizationsIntent(context))
        }.onFailure {
            runCatching {
                context.startActivity(batteryOptimizationSettingsIntent())
            }
        }
    }

    /**
     * Direct system dialog asking to ignore battery optimizations for this app.
     */
    fun requestIgnoreBatteryOptimizationsIntent(context: Context): Intent =
        Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS).apply {
            // The package URI tells the dialog which app to exempt.
            data = Uri.parse("package:${context.packageName}")
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

    fun batteryOptimizationSettingsIntent(): Intent =
        Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
}
