/*
 * Shows a modal alert whenever the device-state snapshot published by DeviceStateGuard.uiAlert
 * asks for one, and shows nothing otherwise. Because the state is collected here, each new
 * snapshot recomposes the dialog with its title, message and either a spinner or an action button.
 * The user cannot close it; it goes away only when the flow emits null or a snapshot whose
 * needsAlert is false. The button's label and the settings screen it opens are both chosen from
 * the same gpsOn, internetOn and developerOptionsOn flags.
 */
package com.example.myapplication.ui

import android.content.Intent
import android.provider.Settings
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocationOff
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.example.myapplication.device.DeviceStateGuard
import com.example.myapplication.device.DeviceStateSnapshot
import com.example.myapplication.ui.theme.surfaceCard
import com.example.myapplication.ui.theme.textPrimary
import com.example.myapplication.ui.theme.textSecondary

@Composable
fun DeviceStateAlertDialog() {
    // collectAsState keeps this composable subscribed, and a null value returns before anything is
    // emitted, so no dialog appears until the guard publishes a snapshot.
    val snapshot = DeviceStateGuard.uiAlert.collectAsState().value ?: return
    if (!snapshot.needsAlert) return

    val context = LocalContext.current

    // onDismissRequest does nothing, and back press and outside taps are turned off, so the dialog
    // stays until the upstream state changes.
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
            colors = CardDefaults.cardColors(
                containerColor = surfaceCard
            ),
            elevation = CardDefaults.cardElevation(defaultElevation = 12.dp)
        ) {
            Column(
                modifier = Modifier.padding(horizontal = 22.dp, vertical = 24.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The icon is decorative, so a null contentDescription keeps screen readers on the
                // text. It is the same LocationOff image for every cause, including the developer
                // options and internet cases.
                Icon(
                    imageVector = Icons.Filled.LocationOff,
                    contentDescription = null,
                    modifier = Modifier.size(44.dp),
                    tint = Color(0xFFDC2626)
                )

                Spacer(modifier = Modifier.height(12.dp))
                Text(
                    text = snapshot.title,
                    style = MaterialTheme.typography.titleLarge,
                    color = textPrimary,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )

                Spacer(modifier = Modifier.height(10.dp))
                // The closing sentence is added only when the snapshot is neither waiting for the
                // server nor reporting developer options on. For example, GPS off with
                // waitingForServer false shows the message plus the sentence. With developer
                // options on, the message is shown alone.
                Text(
                    text = if (snapshot.waitingForServer || snapshot.developerOptionsOn) {
                        snapshot.message
                    } else {
                        "${snapshot.message} Glyder cannot continue until this is on."
                    },
                    style = MaterialTheme.typography.bodyMedium,
                    color = textSecondary,
                    textAlign = TextAlign.Center
                )

                Spacer(modifier = Modifier.height(20.dp))

                // The spinner replaces the button only while the server is awaited and every local
                // check already passes. If waitingForServer is true but GPS is off, the button
                // still shows, so the user can fix GPS first.
                if (snapshot.waitingForServer && snapshot.gpsOn && snapshot.internetOn && !snapshot.developerOptionsOn) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(28.dp),
                        color = Color(0xFFDC2626),
                        strokeWidth = 3.dp
                    )
                } else {
                    // The when block below is evaluated at click time, not at composition time. It
                    // reads the snapshot captured by the composition that built this lambda.
                    Button(
                        onClick = {
                            val action = when {
                                // The settings screen and the button label below test the same
                                // conditions in the same order, so they must be changed together.
                                // A specific screen opens only when exactly one check fails. Any
                                // mix, such as GPS off with internet also off, falls back to the
                                // general Settings screen with the label "Open settings".
                                snapshot.developerOptionsOn && snapshot.gpsOn && snapshot.internetOn ->
                                    Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS
                                !snapshot.gpsOn && snapshot.internetOn && !snapshot.developerOptionsOn ->
                                    Settings.ACTION_LOCATION_SOURCE_SETTINGS
                                snapshot.gpsOn && !snapshot.internetOn && !snapshot.developerOptionsOn ->
                                    Settings.ACTION_WIRELESS_SETTINGS
                                else -> Settings.ACTION_SETTINGS
                            }
                            runCatching {
                                // FLAG_ACTIVITY_NEW_TASK allows startActivity from a context that
                                // may not be an Activity. runCatching swallows failures such as
                                // ActivityNotFoundException on a device without that settings
                                // screen, so the tap then does nothing.
                                context.startActivity(Intent(action).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                            }
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(48.dp),
                        shape = RoundedCornerShape(12.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color(0xFFDC2626),
                            contentColor = Color.White
                        )
                    ) {
                        // Worked case: developer options on with GPS off matches none of the three
                        // specific branches and gets "Open settings". The click handler above uses
                        // the same logic and opens ACTION_SETTINGS for this case.
                        Text(
                            text = when {
                                snapshot.developerOptionsOn && snapshot.gpsOn && snapshot.internetOn -> "Turn off Developer options"
                                !snapshot.gpsOn && snapshot.internetOn && !snapshot.developerOptionsOn -> "Turn on GPS"
                                snapshot.gpsOn && !snapshot.internetOn && !snapshot.developerOptionsOn -> "Turn on internet"
                                else -> "Open settings"
                            },
                            fontWeight = FontWeight.SemiBold,
                            style = MaterialTheme.typography.titleMedium
                        )
                    }
                }
            }
        }
    }
}
