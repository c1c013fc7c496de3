package com.example.myapplication.ui

import android.Manifest
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.example.myapplication.PermissionObserverDisposable
import com.example.myapplication.location.TrackingReadinessHelper

/**
 * Shown while a permission the app needs is missing (StartupPermissionsHelper.isComplete): one button asks for the
 * runtime permissions, one for location all the time, one for unrestricted battery. Each time the app returns to the
 * front the state is read again; onComplete runs once everything needed is granted.
 */
@Composable
fun StartupPermissionsScreen(onComplete: () -> Unit) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    var readiness by remember { mutableStateOf(TrackingReadinessHelper.evaluate(context)) }
    var hasCamera by remember { mutableStateOf(StartupPermissionsHelper.hasCamera(context)) }
    val recheck = {
        readiness = TrackingReadinessHelper.evaluate(context)
        hasCamera = StartupPermissionsHelper.hasCamera(context)
        if (StartupPermissionsHelper.isComplete(context)) onComplete()
    }
    val runtimeLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { recheck() }
    val backgroundLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { recheck() }
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event -> if (event == Lifecycle.Event.ON_RESUME) recheck() }
        lifecycleOwner.lifecycle.addObserver(observer)
        PermissionObserverDisposable(lifecycleOwner, observer)
    }
    Column(
        Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text("Permissions needed", fontSize = 22.sp, fontWeight = FontWeight.Bold)
        Text("Attendance and live tracking need the camera, location all the time and unrestricted battery.")
        if (!readiness.hasForegroundLocation || !hasCamera) {
            Button(
                onClick = {
                    val missing = StartupPermissionsHelper.runtimePermissionsToRequest(context)
                    if (missing.isEmpty()) recheck() else runtimeLauncher.launch(missing)
                },
                modifier = Modifier.fillMaxWidth(),
                content = StartupPermissionsScreenSingletons.allowRequiredPermissionsLambda,
            )
        }
        if (readiness.hasForegroundLocation && !readiness.hasBackgroundLocation) {
            OutlinedButton(
                onClick = {
                    runCatching { backgroundLauncher.launch(Manifest.permission.ACCESS_BACKGROUND_LOCATION) }
                        .onFailure { context.startActivity(TrackingReadinessHelper.appDetailsSettingsIntent(context)) }
                },
                modifier = Modifier.fillMaxWidth(),
                content = StartupPermissionsScreenSingletons.setLocationAllowAllTheTimeLambda,
            )
        }
        if (!readiness.batteryOptimizationDisabled) {
            OutlinedButton(
                onClick = { TrackingReadinessHelper.promptUnrestrictedBatteryIfNeeded(context) },
                modifier = Modifier.fillMaxWidth(),
                content = StartupPermissionsScreenSingletons.allowUnrestrictedBatteryLambda,
            )
        }
        if (!readiness.locationServicesEnabled) {
            OutlinedButton(
                onClick = { context.startActivity(TrackingReadinessHelper.locationServicesSettingsIntent()) },
                modifier = Modifier.fillMaxWidth(),
            ) { Text("Turn on location", fontWeight = FontWeight.SemiBold) }
        }
    }
}
