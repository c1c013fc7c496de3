/*
 * Shows a prompt, at most once per login token, that asks the signed-in employee whether they are
 * at home and, if so, saves their current GPS point as their home location on the server. A keyed
 * effect first asks the server for status. It reveals the dialog only when the reply is successful
 * and reports needsHome, and any failure keeps it hidden. Declining or dismissing stores the token
 * in private preferences, so later runs with the same token skip the status call entirely.
 * Confirming reads a location, rejects mock fixes and posts a save request, then either hides the
 * dialog or shows an error, while a busy flag locks the controls.
 */
package com.example.myapplication.ui

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.example.myapplication.LocationHelper
import com.example.myapplication.api.AuthService
import com.example.myapplication.api.HomeLocationRequest
import com.example.myapplication.ui.theme.SurfaceCard
import com.example.myapplication.ui.theme.TextPrimary
import com.example.myapplication.ui.theme.TextSecondary
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The preference file holds a single token under one key, so each new skip overwrites the last and
 * only the most recently declined token is remembered.
 */
private const val HOME_PROMPT_PREFS = "glyder_home_location_prompt"
private const val HOME_PROMPT_SKIP_TOKEN = "skip_token"

/**
 * Returns true only when the stored token equals the trimmed argument. A blank token never counts
 * as skipped, and when nothing is stored the empty default cannot match a non-blank token.
 */
private fun homePromptSkipped(context: Context, token: String): Boolean {
    val t = token.trim()
    if (t.isBlank()) return false
    return context.getSharedPreferences(HOME_PROMPT_PREFS, Context.MODE_PRIVATE)
        .getString(HOME_PROMPT_SKIP_TOKEN, "")
        .orEmpty() == t
}

/**
 * Blank tokens are ignored, so an empty login cannot mark the prompt as skipped. Tokens are
 * trimmed the same way as in homePromptSkipped so the two comparisons agree.
 */
private fun markHomePromptSkipped(context: Context, token: String) {
    val t = token.trim()
    if (t.isBlank()) return
    context.getSharedPreferences(HOME_PROMPT_PREFS, Context.MODE_PRIVATE)
        .edit().putString(HOME_PROMPT_SKIP_TOKEN, t).apply()
}

/**
 * Renders nothing until the status check says a home is needed. employeeId and token identify the
 * user in both the status and save requests.
 */
@Composable
fun HomeLocationConfirmDialog(employeeId: String, token: String) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val visible = remember { mutableStateOf(false) }
    val busy = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    // Radius shown in the prompt text. It starts at 200 and is replaced only by a positive
    // radiusMeters from the status reply, so 150 becomes 150 while 0 or null keeps 200.
    val radiusM = remember { mutableStateOf(200) }

    // Remembers the skip for this login token and hides the dialog
    val afterSkipOrFinish: () -> Unit = {
        markHomePromptSkipped(context, token)
        visible.value = false
    }

    // Keyed on both values, so a new login restarts the check. State is reset first so a dialog
    // left open for the previous token disappears before the new check decides.
    LaunchedEffect(employeeId, token) {
        visible.value = false
        error.value = null
        busy.value = false
        // Blank credentials, or a token already declined, end the effect with the dialog hidden
        // and no network call made.
        if (employeeId.isBlank() || token.isBlank()) return@LaunchedEffect
        if (homePromptSkipped(context, token)) return@LaunchedEffect
        try {
            // The request runs on the IO dispatcher, and the effect resumes in the composition's
            // context before it writes state.
            val resp = withContext(kotlinx.coroutines.Dispatchers.IO) {
                AuthService.api.homeLocation(
                    HomeLocationRequest(
                        username = employeeId,
                        token = token,
                        action = "status",
                        appVersion = LocationHelper.getAppVersionInfo(context).versionName
                    )
                )
            }
            // Both conditions are required: an unsuccessful reply, or a needsHome that is false or
            // null, leaves the dialog hidden.
            if (resp.success && resp.needsHome == true) {
                resp.radiusMeters?.let { if (it > 0) radiusM.value = it }
                visible.value = true
            }
        } catch (_: Exception) {
            // Offline / API down - leave the dialog hidden
        }
    }

    // This early return emits no UI while hidden. The effect above is still registered because it
    // is declared before this point.
    if (!visible.value) return

    // Back press and onDismissRequest are ignored while busy, so a save in flight cannot be
    // abandoned, and outside taps never dismiss. A permitted dismissal counts the same as No.
    Dialog(
        onDismissRequest = { if (!busy.value) afterSkipOrFinish() },
        properties = DialogProperties(
            dismissOnBackPress = !busy.value,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = true
        )
    ) {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(20.dp),
            colors = CardDefaults.cardColors(containerColor = SurfaceCard),
            elevation = CardDefaults.cardElevation(defaultElevation = 12.dp)
        ) {
            Column(
                modifier = Modifier.padding(22.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Box(
                    modifier = Modifier
                        .size(52.dp)
                        .background(Color(0xFFCCFBF1), CircleShape),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        imageVector = Icons.Filled.Home,
                        contentDescription = null,
                        modifier = Modifier.size(28.dp),
                        tint = Color(0xFF0F766E)
                    )
                }
                Spacer(modifier = Modifier.height(12.dp))
                Text(
                    text = "Are you at home?",
                    style = MaterialTheme.typography.titleLarge,
                    fontWeight = FontWeight.Bold,
                    color = TextPrimary,
                    textAlign = TextAlign.Center
                )
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = "CRM has no home location for you yet. If you are at home now, we will save this GPS point as your home (same as CRM Home locations, ${radiusM.value} m zone).",
                    style = MaterialTheme.typography.bodyMedium,
                    color = TextSecondary,
                    textAlign = TextAlign.Center
                )
                // The error line appears only for a non-empty message, and tapping Yes clears it
                // before the next attempt.
                if (!error.value.isNullOrBlank()) {
                    Spacer(modifier = Modifier.height(10.dp))
                    Text(
                        text = error.value ?: "",
                        style = MaterialTheme.typography.bodySmall,
                        color = Color(0xFFB91C1C),
                        textAlign = TextAlign.Center
                    )
                }
                Spacer(modifier = Modifier.height(18.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // No stores the skip for this token, so the prompt stays away until the token
                    // changes.
                    OutlinedButton(
                        onClick = { afterSkipOrFinish() },
                        modifier = Modifier.weight(1f).height(48.dp),
                        shape = RoundedCornerShape(12.dp),
                        enabled = !busy.value
                    ) { Text("No") }
                    // This guard stops double taps that land between the click and the
                    // recomposition that disables the button.
                    Button(
                        onClick = {
                            if (busy.value) return@Button
                            busy.value = true
                            error.value = null
                            scope.launch {
                                try {
                                    val loc = LocationHelper.getLocationForPunchIn(context)
                                    // Early returns from the launch still pass through finally, so
                                    // busy is reset on every path.
                                    if (loc == null) {
                                        error.value = "Could not get GPS. Turn on location and try again."
                                        return@launch
                                    }
                                    // The mock check result is compared with 1 and also sent as
                                    // mockLocation. Any other value lets the save continue.
                                    val mock = LocationHelper.isMockLocation(loc)
                                    if (mock == 1) {
                                        error.value = "Turn off mock location to set your home."
                                        return@launch
                                    }
                                    val info = LocationHelper.getAppVersionInfo(context)
                                    val resp = withContext(kotlinx.coroutines.Dispatchers.IO) {
                                        AuthService.api.homeLocation(
                                            HomeLocationRequest(
                                                username = employeeId,
                                                token = token,
                                                action = "save",
                                                appVersion = info.versionName,
                                                lat = loc.latitude,
                                                lng = loc.longitude,
                                                mockLocation = mock
                                            )
                                        )
                                    }
                                    // Success alone is not enough; the server must also stop
                                    // reporting needsHome. Hiding here does not mark the token as
                                    // skipped, so a later run of the effect asks the server again.
                                    if (resp.success && resp.needsHome != true) {
                                        visible.value = false
                                    } else {
                                        // A non-blank server message is preferred over the generic
                                        // text.
                                        error.value = resp.message?.takeIf { it.isNotBlank() }
                                            ?: "Could not save home location. Try again."
                                    }
                                } catch (_: Exception) {
                                    // Any exception from the location lookup or the request ends
                                    // up here and is shown as a network error.
                                    error.value = "Network error. Try again."
                                } finally {
                                    busy.value = false
                                }
                            }
                        },
                        modifier = Modifier.weight(1f).height(48.dp),
                        shape = RoundedCornerShape(12.dp),
                        enabled = !busy.value,
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color(0xFF0F766E),
                            contentColor = Color.White
                        )
                    ) {
                        // While busy, a spinner replaces the label, and the button is disabled in
                        // the same state.
                        if (busy.value) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(18.dp),
                                strokeWidth = 2.dp,
                                color = Color.White
                            )
                        } else {
                            Text("Yes", fontWeight = FontWeight.Bold)
                        }
                    }
                }
            }
        }
    }
}
