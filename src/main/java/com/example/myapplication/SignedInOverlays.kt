/*
 * Runs the signed-in checks and dialogs. On each new session it syncs the device state guard and
 * reports device status, and it keeps a mock-location heartbeat going. The heartbeat counts
 * triggers in an integer state: a permission watcher and a once-a-minute loop both bump the
 * counter. Each new counter value, like a change of employee or token, relaunches the check that
 * sends the result to the server.
 */
package com.example.myapplication

import android.app.AppOpsManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.example.myapplication.device.DeviceStateGuard
import com.example.myapplication.ui.DeviceStateAlertDialog
import com.example.myapplication.ui.HomeLocationConfirmDialog
import com.example.myapplication.ui.ImpossibleTravelWarningDialog
import com.example.myapplication.ui.TerritoryFenceAlarmDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/** What App shows over the signed-in screens, and the checks that run while signed in. */
@Composable
fun SignedInOverlays(employeeId: String, token: String, deviceId: String?) {
    val context = LocalContext.current
    LaunchedEffect(employeeId, token) {
        DeviceStateGuard.sync(context, true)
        reportDeviceStatus(context, employeeId, token)
    }
    MockLocationHeartbeat(employeeId, token)
    DeviceStateAlertDialog()
    TerritoryFenceAlarmDialog()
    ImpossibleTravelWarningDialog(employeeId, token, deviceId)
    HomeLocationConfirmDialog(employeeId, token)
    AppUpdatePromptDialog()
}

private const val MOCK_CHECK_INTERVAL_MS = 60_000L

/**
 * Tells the server whether mock locations are on: at sign-in, every minute, and whenever an app's
 * mock-location permission changes.
 */
@Composable
fun MockLocationHeartbeat(employeeId: String, token: String) {
    val context = LocalContext.current
    val checks = remember { mutableIntStateOf(0) }
    DisposableEffect(Unit) {
        // The watcher is registered for the mock-location app op across all packages. It is handed
        // to AppOpsWatcherDisposable as this effect's disposal when it leaves the composition.
        val appOps = context.getSystemService(AppOpsManager::class.java)!!
        val watcher = AppOpsManager.OnOpChangedListener { _, _ -> checks.intValue += 1 }
        appOps.startWatchingMode("android:mock_location", null, watcher)
        AppOpsWatcherDisposable(appOps, watcher)
    }
    LaunchedEffect(Unit) {
        while (true) {
            delay(MOCK_CHECK_INTERVAL_MS)
            incrementMockCheckCounter(checks)
        }
    }
    // runCatching swallows any failure, including one from the server call, so a failed check does
    // not stop later ones. The next bump of checks runs the check again.
    LaunchedEffect(employeeId, token, checks.intValue) {
        runCatching {
            withContext(Dispatchers.IO) {
                val isMock = LocationHelper.isMockLocationAppEnabled(context) || LocationHelper.isLocationActuallyMocked(context)
                requestMockLocationHeartbeat(context, employeeId, token, isMock)
            }
        }
    }
}
