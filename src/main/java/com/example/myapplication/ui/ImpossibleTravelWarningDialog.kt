/*
 * Shows a blocking warning dialog whenever TravelWarningBus holds a warning, choosing the title,
 * detail rows and body text by the warning kind: at_home, stationary, or anything else treated as
 * impossible travel. A server-supplied title or body replaces the local fallback text. While a
 * warning is shown the device vibrates once for three seconds; the vibration restarts for each new
 * warning id and is cancelled when the dialog leaves composition. Both close controls call
 * closeTravelWarning. It clears the warning locally first, then reports the dismissal to the
 * server in the background only when the employee id, the token and a positive warning id are all
 * present.
 */
package com.example.myapplication.ui

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.example.myapplication.api.AuthService
import com.example.myapplication.api.TravelWarningBus
import com.example.myapplication.api.TravelWarningDismissRequest
import com.example.myapplication.api.TravelWarningDto
import com.example.myapplication.ui.theme.surfaceCard
import com.example.myapplication.ui.theme.textPrimary
import com.example.myapplication.ui.theme.textSecondary
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Composable
fun ImpossibleTravelWarningDialog(
    employeeId: String?,
    token: String?,
    deviceId: String? = null
) {
    // Collecting the bus state recomposes this whenever the warning changes; a null warning
    // renders nothing, which also disposes the vibration effect below.
    val warning by TravelWarningBus.warning.collectAsState()
    val w = warning ?: return
    val context = LocalContext.current

    // Vibrate once per warning id; stop vibrating when the dialog goes away
    DisposableEffect(w.id) {
        // Keyed on w.id, so a warning with a different id cancels the previous vibration and
        // starts a fresh one; the returned lambda is the only cancel handle.
        val stop = startTravelWarningVibration(context)
        onDispose { stop() }
    }

    // Back press, outside taps and onDismissRequest are all ignored, so the dialog only closes
    // through the icon or the button, both of which clear the bus.
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = true
        )
    ) {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(20.dp),
            colors = CardDefaults.cardColors(containerColor = surfaceCard),
            elevation = CardDefaults.cardElevation(defaultElevation = 12.dp)
        ) {
            Box(modifier = Modifier.fillMaxWidth()) {
                // Uses the same handler as the bottom button, so the two controls dismiss in the
                // same way.
                IconButton(
                    onClick = { closeTravelWarning(employeeId, token, deviceId, w.id) },
                    modifier = Modifier.align(Alignment.TopEnd).padding(4.dp)
                ) {
                    Icon(
                        imageVector = Icons.Filled.Close,
                        contentDescription = "Close",
                        tint = textSecondary
                    )
                }
                Column(
                    modifier = Modifier
                        .padding(start = 22.dp, end = 22.dp, top = 22.dp, bottom = 20.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Box(
                        modifier = Modifier
                            .size(52.dp)
                            .background(Color(0xFFFEE2E2), CircleShape),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            imageVector = Icons.Filled.Warning,
                            contentDescription = null,
                            modifier = Modifier.size(28.dp),
                            tint = Color(0xFFDC2626)
                        )
                    }
                    Spacer(modifier = Modifier.height(12.dp))

                    // Kind matching ignores case; any other kind, including null, falls through to
                    // the impossible-travel wording and rows.
                    val isStationary = w.kind.equals("stationary", ignoreCase = true)
                    val isAtHome = w.kind.equals("at_home", ignoreCase = true)
                    // A blank server title counts as missing, so the fallback title chosen by kind
                    // is used instead.
                    val title = w.title?.takeIf { it.isNotBlank() }
                        ?: if (isAtHome) "At home too long"
                        else if (isStationary) "Same position too long"
                        else "Impossible travel"

                    Text(
                        text = title,
                        color = textPrimary,
                        style = MaterialTheme.typography.titleLarge,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )
                    Spacer(modifier = Modifier.height(12.dp))

                    // Shared by the at-home and stationary layouts; for example, timeMinutes 30
                    // gives "30 min all inside", and null gives a dash.
                    val lastWindowMin = w.timeMinutes?.let { "$it min all inside" } ?: "—"

                    if (isAtHome) {
                        // For at-home warnings, distanceKm is read as the home-zone radius in
                        // kilometres: 0.15 becomes 150 m. Null, or a value that truncates to 0 m
                        // such as 0.0004, falls back to 200 m.
                        val homeRadiusM = w.distanceKm
                            ?.let { (it * 1000).toInt() }
                            ?.takeIf { it > 0 } ?: 200
                        DetailLine("Current-position circle", "50 m radius")
                        DetailLine("Home zone", "$homeRadiusM m radius")
                        DetailLine("Last GPS window", lastWindowMin)
                    } else if (isStationary) {
                        DetailLine("Current-position circle", "50 m radius")
                        DetailLine("Last GPS window", lastWindowMin)
                    } else {
                        // In the impossible-travel layout each missing value is shown as a dash
                        // rather than hiding the row.
                        DetailLine("Google Maps distance", w.distanceKm?.let { "${trimNum(it)} km" } ?: "—")
                        DetailLine("Time gap", w.timeMinutes?.let { "$it min" } ?: "—")
                        DetailLine("Calculated speed", w.speedKmh?.let { "${trimNum(it)} km/h" } ?: "—")
                        // The drive-time row appears only when mapsMinutes is positive; null is
                        // treated as 0 and hidden.
                        if ((w.mapsMinutes ?: 0) > 0) {
                            DetailLine("Maps typical drive", "${w.mapsMinutes} min")
                        }
                    }
                    Spacer(modifier = Modifier.height(10.dp))

                    // As with the title, a blank server body is ignored in favour of the
                    // kind-specific text.
                    val bodyFromServer = w.body?.takeIf { it.isNotBlank() }
                    val body = bodyFromServer ?: when {
                        isAtHome ->
                            "Every GPS ping in the last 30 minutes is inside 50 m of your current position, and that position is your home. Admin has been notified."
                        isStationary ->
                            "Every GPS ping in the last 45 minutes is inside 50 m of your current position. Admin has been notified."
                        else ->
                            "This speed is not possible by bike, car, or walking. Admin has been notified."
                    }
                    Text(
                        text = body,
                        color = textSecondary,
                        style = MaterialTheme.typography.bodyMedium,
                        textAlign = TextAlign.Center
                    )
                    Spacer(modifier = Modifier.height(18.dp))

                    // Closes the warning through the same path as the top-right icon.
                    Button(
                        onClick = {
                            closeTravelWarning(employeeId, token, deviceId, w.id)
                        },
                        modifier = Modifier.fillMaxWidth().height(48.dp),
                        shape = RoundedCornerShape(12.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color(0xFF0F172A),
                            contentColor = Color.White
                        )
                    ) {
                        Text("Close", fontWeight = FontWeight.SemiBold)
                    }
                }
            }
        }
    }
}

@Composable
private fun DetailLine(label: String, value: String) {
    // Renders one centred "label: value" line; every detail row goes through this, so its styling
    // is shared.
    Text(
        "$label: $value",
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 2.dp),
        color = textPrimary,
        style = MaterialTheme.typography.bodyMedium,
        fontWeight = FontWeight.SemiBold,
        textAlign = TextAlign.Center
    )
}

/**
 * Whole numbers print without decimals, and other values print with one decimal in the US locale,
 * so the separator is always a dot: 12.0 gives "12", 12.34 gives "12.3", and 99.96 gives "100.0".
 */
private fun trimNum(v: Double): String =
    if (v % 1.0 == 0.0) v.toInt().toString() else "%.1f".format(Locale.US, v)

/**
 * Returns a stop function that the caller must invoke to cancel the vibration. When no vibrator is
 * available it returns a no-op, so callers never need a null check.
 */
private fun startTravelWarningVibration(context: Context): () -> Unit {
    val vibrator: Vibrator? = when {
        // On API 31 and later the default vibrator comes from VibratorManager; older versions use
        // the deprecated VIBRATOR_SERVICE lookup.
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
            val manager = context.getSystemService(VibratorManager::class.java)
            manager?.defaultVibrator
        }
        else -> {
            @Suppress("DEPRECATION")
            context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
        }
    }
    // Covers both a missing service and hardware that has no vibrator.
    if (vibrator?.hasVibrator() != true) return {}
    // Any exception from starting the vibration is swallowed, so the dialog still shows.
    try {
        // Plays one 3000 ms pulse at the default amplitude. API 26 and later use VibrationEffect;
        // older versions use the deprecated duration overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(
                VibrationEffect.createOneShot(3000L, VibrationEffect.DEFAULT_AMPLITUDE)
            )
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(3000L)
        }
    } catch (_: Exception) {}
    // The cancel call is wrapped, so disposing the dialog never throws from here.
    return { runCatching { vibrator.cancel() } }
}

private fun closeTravelWarning(
    employeeId: String?,
    token: String?,
    deviceId: String?,
    warningId: Long?
) {
    // The local dismissal runs first and unconditionally, so the dialog closes even when the
    // server call is skipped or fails.
    TravelWarningBus.dismissLocal(warningId)
    val emp = employeeId?.trim().orEmpty()
    val tok = token?.trim().orEmpty()
    val id = warningId ?: 0L
    // A null warning id maps to 0 and, like a blank employee id or token, skips the server call
    // entirely.
    if (emp.isBlank() || tok.isBlank() || id <= 0L) return
    // The request is launched on a new IO scope that is not tied to composition, so it keeps
    // running after the dialog is gone. Its result and any error are discarded by runCatching.
    CoroutineScope(Dispatchers.IO).launch {
        runCatching {
            AuthService.api.dismissTravelWarning(
                TravelWarningDismissRequest(
                    employeeId = emp,
                    token = tok,
                    warningId = id,
                    deviceId = deviceId
                )
            )
        }
    }
}
