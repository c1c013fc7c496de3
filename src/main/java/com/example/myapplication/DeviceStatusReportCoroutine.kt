package com.example.myapplication

import android.content.Context

import com.example.myapplication.device.DeviceStatusReporter

/**
 * Reports the current device status for the given employee session.
 */
suspend fun reportDeviceStatus(context: Context, empId: String, tok: String) {
    // Location is always included in status reports sent from this function.
    DeviceStatusReporter.report(context, empId, tok, includeLocation = true)
}
