package com.example.myapplication

import android.Manifest
import android.content.Context
import android.location.LocationManager
import android.os.PowerManager
import backend.Punch
import backend.StandIn
import backend.istToday
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** What the device grants so the attendance gate's permissions screen lets the app through. */
fun grantStartupPermissions() {
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app).grantPermissions(
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
        Manifest.permission.POST_NOTIFICATIONS,
    )
    shadowOf(app.getSystemService(Context.POWER_SERVICE) as PowerManager).setIgnoringBatteryOptimizations(app.packageName, true)
    shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLocationEnabled(true)
}

/** Today's punch in the stand-in's store, so the gate goes on to home. */
fun punchInToday(employeeId: String, review: Boolean = false): Punch =
    Punch(employeeId, istToday().toString(), "09:30:00", null, null, 28.6, 77.2, "Office", 0, review, null)
        .also { StandIn.store.attendance += it }

/** Both of the above: the gate lets a signed-in employee straight through to home. */
fun passAttendanceGate(employeeId: String = "E1001") {
    grantStartupPermissions()
    punchInToday(employeeId)
}
