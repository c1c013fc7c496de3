package com.example.myapplication

import android.content.Context

import com.example.myapplication.device.DeviceStatusReporter

suspend fun reportDeviceStatus(context: Context, employeeId: String, sessionToken: String) {
    // The token itself is not checked here; the server does that.
    DeviceStatusReporter.report(
        context = context,
        employeeId = employeeId,
        token = sessionToken
    )
}
