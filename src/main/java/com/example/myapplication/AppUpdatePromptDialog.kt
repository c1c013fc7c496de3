/*
 * Decides once per composition of AppUpdatePromptDialog whether the installed build is behind the
 * server's update config and, if so, shows a dialog. appUpdatePromptFor holds the whole decision
 * as a function from config and installed version to a prompt or null. The composable only fetches
 * the config, stores the prompt and renders it. A mandatory prompt hides "Later" and ignores back
 * presses and taps outside the dialog.
 */
package com.example.myapplication

import android.content.Intent
import android.net.Uri
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.window.DialogProperties
import com.example.myapplication.api.AppUpdateConfigResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The prompt for an installed version older than the latest one; mandatory when the config forces
 * the update or the installed version is below the minimum supported one. Null when none is due.
 */
fun appUpdatePromptFor(config: AppUpdateConfigResponse?, installedCode: Int, installedName: String): AppUpdatePrompt? {
    // Only an explicit false rejects the config; a null success goes on to the version checks.
    if (config == null || config.success == false) return null
    // A missing code counts as 0, which can never push a non-negative installed code into a
    // prompt.
    val latest = config.latestVersionCode ?: 0
    val minSupported = config.minSupportedVersionCode ?: 0
    // A prompt is due when either code is above the installed one. With installed 12, latest 14
    // and minimum 10, the prompt is optional; raising the minimum to 13 makes it mandatory. With
    // latest 12 and minimum 12, the function returns null.
    if (latest <= installedCode && minSupported <= installedCode) return null
    return AppUpdatePrompt(
        isMandatory = config.forceUpdate == true || config.updateRequired == true || installedCode < minSupported,
        message = config.message?.takeIf { it.isNotBlank() } ?: "A new version of Glyder is available.",
        updateUrl = config.apkUrl,
        latestVersionName = config.latestVersionName,
        latestVersionCode = config.latestVersionCode,
        currentVersionName = installedName
    )
}

/** Asks for the update config once; a mandatory prompt can't be dismissed. */
@Composable
fun AppUpdatePromptDialog() {
    val context = LocalContext.current
    var prompt by remember { mutableStateOf<AppUpdatePrompt?>(null) }
    LaunchedEffect(Unit) {
        val info = LocationHelper.getAppVersionInfo(context)
        // The network call runs on the IO dispatcher; the version info is read before it, in the
        // effect's own context.
        val config = withContext(Dispatchers.IO) { fetchAppUpdateConfig(info.versionCode) }
        prompt = appUpdatePromptFor(config, info.versionCode, info.versionName)
    }
    // Nothing is composed until a prompt exists; fetching a null prompt leaves the dialog hidden.
    val p = prompt ?: return
    AlertDialog(
        onDismissRequest = { if (!p.isMandatory) prompt = null },
        properties = DialogProperties(dismissOnBackPress = !p.isMandatory, dismissOnClickOutside = !p.isMandatory),
        title = { Text(if (p.isMandatory) "Update required" else "Update available") },
        text = {
            Text("${p.message}\n\nInstalled: ${p.currentVersionName ?: "?"}  Latest: ${p.latestVersionName ?: p.latestVersionCode ?: "?"}")
        },
        confirmButton = {
            TextButton(
                onClick = {
                    p.updateUrl?.let { url ->
                        runCatching {
                            // FLAG_ACTIVITY_NEW_TASK is added for the start from this context.
                            // runCatching swallows a failed start, for example when no app can
                            // open the URL, and the dialog stays open. A null updateUrl makes the
                            // button do nothing.
                            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                        }
                    }
                }
            ) { Text("Update") }
        },
        dismissButton = if (p.isMandatory) null else {
            { TextButton(onClick = { prompt = null }) { Text("Later") } }
        }
    )
}
