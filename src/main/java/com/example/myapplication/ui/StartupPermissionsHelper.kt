/*
 * Checks camera, microphone and notification grants, builds the list of still-missing runtime
 * permissions, and reports completion as tracking readiness plus camera.
 */
package com.example.myapplication.ui

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

import androidx.core.content.ContextCompat

import com.example.myapplication.location.TrackingReadinessHelper

object StartupPermissionsHelper {
    fun hasCamera(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) ==
            PackageManager.PERMISSION_GRANTED

    fun hasMicrophone(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) ==
            PackageManager.PERMISSION_GRANTED

    fun hasNotifications(context: Context): Boolean {
        // Before Android 13, notifications need no runtime grant, so this counts as granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return true
        return ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) ==
            PackageManager.PERMISSION_GRANTED
    }

    /**
     * Returns only ungranted permissions, and an empty array means nothing is left to request. For
     * example, on Android 13 with only location granted, it yields camera, microphone and
     * notifications.
     */
    fun runtimePermissionsToRequest(context: Context): Array<String> {
        val needed = buildList {
            add(Manifest.permission.ACCESS_FINE_LOCATION)
            add(Manifest.permission.ACCESS_COARSE_LOCATION)
            add(Manifest.permission.CAMERA)
            add(Manifest.permission.RECORD_AUDIO)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                add(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
        return needed
            .filter { ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED }
            .toTypedArray()
    }

    /**
     * Microphone and notification grants are not required here, even though they are requested.
     */
    fun isComplete(context: Context): Boolean =
        TrackingReadinessHelper.evaluate(context).trackingReady && hasCamera(context)
}
