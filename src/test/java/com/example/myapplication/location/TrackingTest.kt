/*
 * Exercises duty tracking under Robolectric against StandIn. startDuty prepares a punched-in E1001
 * with a configured session, setOnDuty marks tracking active in preferences, and waitUntil runs
 * the main looper until a condition holds. The main test starts TravelTrackingService, feeds it
 * 100 locations through its private callback, and follows them into StandIn's store. Other tests
 * drive the restart receiver, the reconcile step and the duty worker, and read the service's next
 * start intent through startedTracking. pointInPolygon checks territoryContains on its own.
 */
package com.example.myapplication.location

import android.Manifest
import android.app.AlarmManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import backend.StandIn
import backend.TravelWarning
import backend.istToday
import backend.punchOn
import com.example.myapplication.punchInToday
import com.example.myapplication.api.EmployeeTerritoryPathPoint
import com.example.myapplication.api.TravelWarningBus
import com.example.myapplication.device.DeviceStateGuard
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Waits (running the main looper) until [done] holds, for at most [seconds]. */
fun waitUntil(seconds: Int = 20, done: () -> Boolean) {
    // Multiplying by 1000L keeps the product in Long; the default of 20 gives a 20 000 ms deadline
    // on the wall clock.
    val end = System.currentTimeMillis() + seconds * 1000L
    // An exception from done counts as false, so a condition that reads state that does not exist
    // yet is simply retried.
    while (!runCatching(done).getOrDefault(false)) {
        check(System.currentTimeMillis() < end) { "timed out" }
        // Idling the main looper runs the work posted to it, and the 50 ms sleep lets background
        // threads progress.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(50)
    }
}

/** Starts the stand-in with E1001 punched in today and configures a duty session of E1001, as punch-in does. */
fun startDuty(context: Context): backend.Session {
    // StandIn must be running before the punch-in and the session are written to its store.
    StandIn.start()
    punchInToday("E1001")
    val session = StandIn.store.openSession(StandIn.store.employee("E1001")!!, "dev")
    // The service is given the id, token and device "dev" of the session just opened, so its calls
    // match that session.
    TravelTrackingService.configureTrackingSession(context, "E1001", session.sessionId, authToken = session.token, deviceId = "dev")
    // The session is returned so that callers can change it afterwards.
    return session
}

/** Marks duty tracking active, as the running service does. */
fun setOnDuty(context: Context) {
    // commit writes synchronously, so the flag is already set when the caller's next step runs.
    context.getSharedPreferences("travel_tracking_prefs", Context.MODE_PRIVATE).edit().putBoolean("tracking_active", true).commit()
}

/** The last intent sent to the tracking service since the previous call. */
fun startedTracking(app: Application): Intent? =
    generateSequence { shadowOf(app).nextStartedService }.lastOrNull { it.component?.className == TravelTrackingService::class.java.name }

@RunWith(RobolectricTestRunner::class)
class TrackingTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun grant() {
        // The test WorkManager must exist before the service or the worker schedules work.
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    @After
    fun stop() {
        // The guard, fence monitor and warning bus are shared by every test in the process, so
        // each is reset here along with StandIn.
        DeviceStateGuard.sync(app, false)
        TerritoryFenceMonitor.reset(app)
        TravelWarningBus.clear()
        StandIn.stop()
    }

    private fun fix(i: Int) = Location("fused").apply {
        // 50 m apart, 5 s apart, inside E1001's territory
        latitude = 28.605 + i * 0.00045
        longitude = 77.20
        accuracy = 10f
        time = 1_700_000_000_000L + i * 5_000L
    }

    @Test
    fun fixesOnDutyReachTheStandInAsPingsAndBatchesOfAtMost80() {
        startDuty(app)
        // Warning 7 is placed in the store before the service starts, and the wait below expects
        // it to reach TravelWarningBus.
        StandIn.store.tracking.warnings += TravelWarning(7, "E1001", "impossible_travel", null, null, 42.0, 10, 252.0)
        TravelTrackingService.start(app)
        val started = startedTracking(app)!!
        assertEquals(TravelTrackingService.ACTION_START, started.action)
        // Building the service with the captured intent and start id 1 runs onStartCommand as the
        // system would.
        val controller = Robolectric.buildService(TravelTrackingService::class.java, started).create().startCommand(0, 1)
        val service = controller.get()
        // Robolectric has no Play services: the test hands fixes to the callback the service gave the fused provider.
        val callback = TravelTrackingService::class.java.getDeclaredField("callback")
            .apply { isAccessible = true }.get(service) as LocationCallback
        // All 100 locations arrive in a single result.
        callback.onLocationResult(LocationResult.create((0 until 100).map(::fix)))

        val data = StandIn.store.tracking
        waitUntil {
            data.trackPoints.size >= 80 && data.pings.any { it.lat != null } && data.deviceStatuses.isNotEmpty() &&
                TravelWarningBus.warning.value?.id == 7L
        }
        // Pausing before asserting exactly 80 shows that no second batch follows while on duty,
        // which leaves 20 points unsent.
        Thread.sleep(300)
        assertEquals(80, data.trackPoints.size)
        // The last ping that has a position must lie within the span of the latitudes that were
        // delivered.
        assertTrue(data.pings.last { it.lat != null }.lat!! in fix(0).latitude..fix(99).latitude)
        assertEquals("E1001", data.deviceStatuses.first().get("employee_id").asString)
        // 99 gaps of about 50 m give about 4.95 km, just over the 4.9 bound.
        assertTrue(TravelTrackingService.getTodayKm(app) > 4.9)

        // Watchdog alarm and duty worker are scheduled while on duty.
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java)!!).scheduledAlarms
        // The watchdog alarm is found by the action of the intent saved in its PendingIntent.
        assertTrue(alarms.any { shadowOf(it.operation).savedIntent.action == TrackingRestartReceiver.ACTION_WATCHDOG })
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("glyder_duty_gps_worker").get()
        assertEquals(WorkInfo.State.ENQUEUED, work.single().state)

        // Punch-out stops the service, which sends the last 20 points.
        controller.withIntent(Intent(app, TravelTrackingService::class.java).setAction(TravelTrackingService.ACTION_STOP))
            .startCommand(0, 2)
        // The 80 points sent earlier plus the last 20 make 100.
        waitUntil { data.trackPoints.size == 100 }
        assertFalse(TravelTrackingService.isDutyTrackingActive(app))
    }

    @Test
    fun restartReceiverRestartsTheServiceWhileOnDuty() {
        startDuty(app)
        setOnDuty(app)
        // With duty marked active, the receiver is expected both to start the service and to
        // schedule an alarm.
        TrackingRestartReceiver().onReceive(app, Intent(TrackingRestartReceiver.ACTION_RESTART_TRACKING))
        assertEquals(TravelTrackingService.ACTION_START, startedTracking(app)?.action)
        assertNotNull(shadowOf(app.getSystemService(AlarmManager::class.java)!!).peekNextScheduledAlarm())
    }

    @Test
    fun reconcileEndsDutyWhenTheServerSaysPunchedOut() = runBlocking {
        startDuty(app)
        // With a punch-in and no punch-out, reconcile starts tracking; after a punch-out time is
        // set, the same call stops it.
        TrackingDutyReconcile.run(app)
        assertEquals(TravelTrackingService.ACTION_START, startedTracking(app)?.action)
        StandIn.store.punchOn("E1001", istToday())!!.punchOutTime = "18:30:00"
        TrackingDutyReconcile.run(app)
        assertEquals(TravelTrackingService.ACTION_STOP, startedTracking(app)?.action)
    }

    @Test
    fun dutyWorkerLeavesTrackingStoppedWhenTheServerSaysNotOnDuty() = runBlocking {
        startDuty(app)
        setOnDuty(app)
        StandIn.store.punchOn("E1001", istToday())!!.punchOutTime = "18:30:00"
        // doWork is called directly, without scheduling; even though setOnDuty marked tracking
        // active, the punch-out must make it send STOP and clear the flag.
        TestListenableWorkerBuilder<TrackingDutyWorker>(app).build().doWork()
        assertEquals(TravelTrackingService.ACTION_STOP, startedTracking(app)?.action)
        assertFalse(TravelTrackingService.isDutyTrackingActive(app))
    }

    @Test
    fun pointInPolygon() {
        // An L-shaped (concave) territory, given without repeating its first vertex.
        val l = listOf(0.0 to 0.0, 0.0 to 2.0, 1.0 to 2.0, 1.0 to 1.0, 2.0 to 1.0, 2.0 to 0.0)
            .map { EmployeeTerritoryPathPoint(it.first, it.second) }
        // The inside points, (0.5, 1.5) and (1.5, 0.5), lie one in each arm, while (1.5, 1.5) sits
        // in the notch. The shape is unchanged when the coordinates are swapped, so these cases
        // hold whichever coordinate is latitude.
        assertTrue(territoryContains(l, 0.5, 1.5))
        assertTrue(territoryContains(l, 1.5, 0.5))
        assertFalse(territoryContains(l, 1.5, 1.5))
        assertFalse(territoryContains(l, -0.1, 0.5))
        // Two vertices enclose no area, so even a point on their segment counts as outside.
        assertFalse(territoryContains(l.take(2), 0.0, 0.5))
    }
}
