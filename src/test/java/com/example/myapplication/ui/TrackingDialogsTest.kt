/*
 * Checks the dialogs driven by the app's tracking and device monitors against the StandIn store:
 * the territory fence alarm, the GPS-off alert and its service, the impossible-travel warning from
 * the heartbeat, the home-location prompt, the app update prompt and the mock-location heartbeat.
 * Robolectric shadows supply the location manager, audio focus, media player and app ops. State
 * changes that the monitors react to are applied inside runOnIdle, so the compose tree settles
 * before the asserts. stop resets the shared objects that the tests start, so that no heartbeat,
 * guard or fence state carries into the next test.
 */
package com.example.myapplication.ui

import android.Manifest
import android.app.AppOpsManager
import android.app.Application
import android.location.Location
import android.location.LocationManager
import android.media.AudioManager
import android.os.Looper
import android.os.Process
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import backend.StandIn
import backend.TravelWarning
import com.example.myapplication.AppUpdatePromptDialog
import com.example.myapplication.MockLocationHeartbeat
import com.example.myapplication.PersistedLoginSession
import com.example.myapplication.api.AppUpdateConfigResponse
import com.example.myapplication.api.SessionHeartbeatKeeper
import com.example.myapplication.api.TravelWarningBus
import com.example.myapplication.appUpdatePromptFor
import com.example.myapplication.device.DeviceStateAlertService
import com.example.myapplication.device.DeviceStateGuard
import com.example.myapplication.device.internetOn
import com.example.myapplication.location.TerritoryFenceMonitor
import com.example.myapplication.location.startDuty
import com.example.myapplication.location.waitUntil
import com.example.myapplication.save
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class TrackingDialogsTest {
    @get:Rule
    val compose = createComposeRule()
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * A getter, so each use fetches the shadow of the current application's location manager.
     */
    private val gps get() = shadowOf(app.getSystemService(LocationManager::class.java)!!)

    @After
    fun stop() {
        SessionHeartbeatKeeper.stop()
        DeviceStateGuard.sync(app, false)
        TerritoryFenceMonitor.reset(app)
        StandIn.stop()
    }

    private fun shows(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    /**
     * Stamped with the current time and 8 m accuracy, so each fix looks fresh and precise.
     */
    private fun at(lat: Double, lng: Double) = Location(LocationManager.GPS_PROVIDER).apply {
        latitude = lat
        longitude = lng
        accuracy = 8f
        time = System.currentTimeMillis()
    }

    @Test
    fun leavingTheTerritoryRaisesTheAlarmAndStopSilencesIt() {
        // Gives every media source a 1000 ms duration with no preparation delay, so the shadow
        // media player can load the alarm sound.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        startDuty(app)
        compose.setContent { TerritoryFenceAlarmDialog() }
        TerritoryFenceMonitor.onDutyStarted(app)
        // Loads the territory on a separate thread with runBlocking; waitUntil then polls until
        // that thread ends, so the fixes below are checked against the loaded territory.
        val load = thread { runBlocking { TerritoryFenceMonitor.refreshTerritory(app) } }
        waitUntil { !load.isAlive }
        compose.runOnIdle {
            TerritoryFenceMonitor.onGpsFix(app, at(28.63, 77.21)) // inside
            // One fix outside is not enough; the alarm waits for a second consecutive outside fix.
            TerritoryFenceMonitor.onGpsFix(app, at(28.70, 77.21)) // outside once: not yet
        }
        assertFalse(shows("Outside assigned territory"))
        compose.runOnIdle { TerritoryFenceMonitor.onGpsFix(app, at(28.70, 77.22)) }
        compose.onNodeWithText("Outside assigned territory").assertExists()
        val audio = shadowOf(app.getSystemService(AudioManager::class.java)!!)
        assertNotNull(audio.lastAudioFocusRequest)
        // The alarm holds audio focus and has not yet given it back.
        assertNull(audio.lastAbandonedAudioFocusRequest)

        compose.onNodeWithText("Stop Now").performClick()
        compose.onNodeWithText("Outside assigned territory").assertDoesNotExist()
        // Stop gives up audio focus as well as closing the dialog.
        assertNotNull(audio.lastAbandonedAudioFocusRequest)
        // Silenced until the next fix inside the territory.
        compose.runOnIdle { TerritoryFenceMonitor.onGpsFix(app, at(28.71, 77.22)) }
        assertFalse(TerritoryFenceMonitor.alarmVisible.value)
    }

    @Test
    fun gpsOffShowsTheDeviceAlertAndStartsTheAlertService() {
        PersistedLoginSession("E1001", "Asha Verma", 1, "tok", "dev").save(app)
        // internetOn and the saved login session set the other conditions the guard looks at, so
        // that only GPS is off.
        internetOn(app)
        gps.setLocationEnabled(false)
        compose.setContent { DeviceStateAlertDialog() }
        compose.runOnIdle { DeviceStateGuard.sync(app, true) }
        compose.onNodeWithText("GPS is off").assertExists()
        compose.onNodeWithText("Turn on GPS").assertExists()
        // Besides the dialog, GPS being off starts the alert service.
        assertEquals(DeviceStateAlertService::class.java.name, shadowOf(app).nextStartedService.component!!.className)

        gps.setLocationEnabled(true)
        // refresh picks up the enabled GPS, hides the alert and stops the service.
        compose.runOnIdle { DeviceStateGuard.refresh(app) }
        compose.onNodeWithText("GPS is off").assertDoesNotExist()
        assertEquals(DeviceStateAlertService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
    }

    @Test
    fun travelWarningFromTheHeartbeatIsShownAndDismissed() {
        val session = startDuty(app)
        val warning = TravelWarning(8, "E1001", "impossible_travel", null, null, 42.0, 10, 252.0)
        // Adding the warning to the store before the heartbeat starts means the first heartbeat
        // already carries it.
        StandIn.store.tracking.warnings += warning
        compose.setContent { ImpossibleTravelWarningDialog("E1001", session.token, "dev") }
        SessionHeartbeatKeeper.start(app, "E1001", session.token, "dev")
        compose.waitUntil(15_000) { shows("Impossible travel") }
        // The dialog shows the speed from the warning's last field, 252.0, rounded to a whole
        // number.
        compose.onNodeWithText("Calculated speed: 252 km/h").assertExists()
        compose.onNodeWithText("Close").performClick()
        compose.onNodeWithText("Impossible travel").assertDoesNotExist()
        // Closing also reaches the server, which marks the stored warning dismissed, and the bus
        // is then cleared.
        compose.waitUntil(15_000) { warning.dismissed }
        assertNull(TravelWarningBus.warning.value)
    }

    @Test
    fun homeLocationPromptSavesTheCurrentLocation() {
        // Without the fine location permission, the prompt could not read the last GPS fix it
        // saves.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val session = startDuty(app)
        gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, at(28.62, 77.21))
        compose.setContent { HomeLocationConfirmDialog("E1001", session.token) }
        compose.waitUntil(15_000) { shows("Are you at home?") }
        compose.onNodeWithText("Yes").performClick()
        // No Play services here: the fused request gives up after its 15 s and the last GPS fix is used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16))
        val homes = StandIn.store.tracking.homes
        // The save is asynchronous, so the test waits for the home row before checking its
        // latitude, 28.62, taken from the last known fix.
        compose.waitUntil(30_000) { homes.any { it.employeeId == "E1001" } }
        assertEquals(28.62, homes.single { it.employeeId == "E1001" }.lat, 1e-9)
        compose.waitUntil(5_000) { !shows("Are you at home?") }
    }

    @Test
    fun appUpdatePromptOffersTheNewVersionAndIsMandatoryWhenForced() {
        // This test alone starts StandIn itself; the others call startDuty first.
        StandIn.start()
        compose.setContent { AppUpdatePromptDialog() }
        compose.waitUntil(15_000) { shows("Update available") }
        compose.onNodeWithText("Glyder 1.1 is available.", substring = true).assertExists()
        compose.onNodeWithText("Installed: 1.0", substring = true).assertExists()
        compose.onNodeWithText("Later").performClick()
        compose.onNodeWithText("Update available").assertDoesNotExist()

        val config = AppUpdateConfigResponse(latestVersionCode = 5, minSupportedVersionCode = 3)
        // With latest version 5 and minimum 3: installed 4 is optional, installed 2 is mandatory,
        // forceUpdate makes 4 mandatory too, and installed 5 is already current, so no prompt is
        // made.
        assertFalse(appUpdatePromptFor(config, 4, "1.4")!!.isMandatory)
        assertTrue(appUpdatePromptFor(config, 2, "1.2")!!.isMandatory)
        assertTrue(appUpdatePromptFor(config.copy(forceUpdate = true), 4, "1.4")!!.isMandatory)
        assertNull(appUpdatePromptFor(config, 5, "1.5"))
    }

    @Test
    fun mockLocationHeartbeatTellsTheServerWhenMockLocationsAreAllowed() {
        val session = startDuty(app)
        val appOps = shadowOf(app.getSystemService(AppOpsManager::class.java)!!)
        // Mock locations denied for this app: the first heartbeat reports 0.
        appOps.setMode("android:mock_location", Process.myUid(), app.packageName, AppOpsManager.MODE_ERRORED)
        compose.setContent { MockLocationHeartbeat("E1001", session.token) }
        val beats = StandIn.store.tracking.mockHeartbeats
        compose.waitUntil(15_000) { beats.isNotEmpty() }
        assertEquals(0, beats.first().get("mock_location").asInt)
        // Allowing this app to mock locations is noticed at once.
        compose.runOnIdle { appOps.setMode("android:mock_location", Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED) }
        compose.waitUntil(15_000) { beats.size > 1 }
        assertEquals(1, beats.last().get("mock_location").asInt)
    }
}
