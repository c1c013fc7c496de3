package com.example.myapplication

import android.content.Context

import com.example.myapplication.device.DeviceStatusReporter

suspend fun reportDeviceStatus(context: Context, employeeId: String, sessionToken: String) {
    // isTokenValid is always reported as true; the token itself is not checked here.
    DeviceStatusReporter.report(
        context = context,
        employeeId = employeeId,
        sessionToken = sessionToken,
        isTokenValid = true
    )
}
