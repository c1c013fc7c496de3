package com.example.myapplication.device

import android.app.Application
import android.content.Context
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import backend.StandIn
import com.example.myapplication.location.setOnDuty
import com.example.myapplication.location.startDuty
import com.example.myapplication.location.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

/** A validated Wi-Fi connection, which Robolectric's default network lacks. */
fun internetOn(context: Context) {
    val cm = context.getSystemService(ConnectivityManager::class.java)!!
    val caps = ShadowNetworkCapabilities.newInstance()
    shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
    shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
}

@RunWith(RobolectricTestRunner::class)
class DutyHideoutTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    // An App signed in by an earlier test class leaves the guard polling on a looper that Robolectric has reset since.
    @Before
    fun start() = DeviceStateGuard.sync(app, false)

    @After
    fun stop() {
        DeviceStateGuard.sync(app, false)
        StandIn.stop()
    }

    @Test
    fun gpsOffOnDutyIsReportedOnceWithItsTrueDuration() {
        val session = startDuty(app)
        setOnDuty(app)
        internetOn(app)
        val gps = shadowOf(app.getSystemService(LocationManager::class.java)!!)
        gps.setLocationEnabled(false)
        val looper = shadowOf(Looper.getMainLooper())
        // The guard keeps wall-clock time, its re-checks run on the main looper: both are moved on.
        DeviceStateGuard.sync(app, true)
        Thread.sleep(8_000)
        looper.idleFor(Duration.ofSeconds(8)) // bad for 8 s: the hideout starts
        // GPS comes back; the first report fails (the server refuses the session)...
        session.endedCode = "SESSION_INVALIDATED"
        gps.setLocationEnabled(true)
        looper.idleFor(Duration.ofSeconds(7))
        Thread.sleep(1_500)
        val first = DutyHideoutStore.pending(app)!!
        // ...and the retry 3 s later still carries the time GPS was off.
        Thread.sleep(3_000)
        session.endedCode = null
        looper.idleFor(Duration.ofSeconds(15))
        val hideouts = StandIn.store.tracking.hideouts
        waitUntil { looper.idleFor(Duration.ofSeconds(1)); hideouts.isNotEmpty() }
        looper.idleFor(Duration.ofSeconds(30))
        Thread.sleep(500)
        val report = hideouts.values.single()
        assertEquals("gps_off", report.get("kind").asString)
        assertEquals(first.durationSeconds, report.get("duration_seconds").asInt)
        assertEquals(DutyHideoutStore.formatIst(first.endedAtMs), report.get("ended_at_ist").asString)
    }
}
