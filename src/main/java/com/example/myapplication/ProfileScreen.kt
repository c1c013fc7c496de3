/*
 * Shows the signed-in employee's profile, loaded once through loadEmployeeProfile, with photo
 * replacement and an access code form below it. Screen state lives in remembered MutableStates.
 * The photo path, busy flag, message and failure states are handed to the upload helpers, and
 * ProfilePhoto reports load failures back through photoLoadFailed. The access code form calls
 * requestChangeAccessCode in a coroutine from rememberCoroutineScope and may end the session
 * through onLogout.
 */
package com.example.myapplication

import android.util.Log
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.myapplication.api.EmployeeProfileResponse
import com.example.myapplication.ui.theme.GradientProfileEnd
import com.example.myapplication.ui.theme.GradientProfileStart
import com.example.myapplication.ui.theme.TextPrimary
import com.example.myapplication.ui.theme.TextSecondary
import kotlinx.coroutines.launch

/**
 * The employee's profile from the server, changing the photo (camera or gallery), changing the
 * access code, and logging out. employeeName comes from the session (the profile answer has none).
 */
@Composable
fun ProfileScreen(employeeId: String, token: String, onBack: () -> Unit, onLogout: () -> Unit, employeeName: String = "") {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val profile = remember { mutableStateOf<EmployeeProfileResponse?>(null) }
    val loadError = remember { mutableStateOf<String?>(null) }
    // Starts from the process-wide sharedProfilePhotoPath, so a known photo shows before the
    // profile request returns. The server's path overwrites it on success, and an empty string
    // makes ProfilePhoto show the person icon.
    val photoPath = remember { mutableStateOf(sharedProfilePhotoPath.orEmpty()) }
    val photoLoadFailed = remember { mutableStateOf(false) }
    // This screen only reads this flag. It is handed to both upload helpers, and while it is true
    // both photo buttons are disabled and a spinner shows.
    val isUpdatingProfilePhoto = remember { mutableStateOf(false) }
    val profileActionMessage = remember { mutableStateOf("") }
    val currentCode = remember { mutableStateOf("") }
    val newCode = remember { mutableStateOf("") }
    val confirmCode = remember { mutableStateOf("") }
    val accessCodeMessage = remember { mutableStateOf("") }
    val isChangingCode = remember { mutableStateOf(false) }

    // System back takes the same route as the arrow button.
    BackHandler(onBack = onBack)
    // Runs once per employeeId/token pair. On success it fills profile and photoPath. A failed
    // answer sets loadError from the server message or a default text. A thrown error is logged
    // and gives a connection hint instead. The code never clears profile, so once a profile is
    // shown it stays.
    LaunchedEffect(employeeId, token) {
        try {
            val response = loadEmployeeProfile(employeeId, token)
            if (response.success) {
                profile.value = response
                photoPath.value = response.photoPath.orEmpty()
            } else {
                loadError.value = response.message ?: "Unable to load your profile."
            }
        } catch (error: Exception) {
            Log.w("ProfileScreen", "Profile load failed", error)
            loadError.value = "Unable to load your profile. Please check your connection."
        }
    }
    // TakePicturePreview returns a small in-memory Bitmap, or null when the user backs out, in
    // which case nothing is uploaded. Errors thrown by the upload are logged, and their message,
    // or a default text, is shown through setProfileActionMessage.
    val camera = rememberLauncherForActivityResult(ActivityResultContracts.TakePicturePreview()) { bitmap ->
        if (bitmap != null) scope.launch {
            try {
                uploadProfileCameraPhoto(
                    context, bitmap, isUpdatingProfilePhoto, profileActionMessage, employeeId, token, photoPath, photoLoadFailed
                )
            } catch (error: Exception) {
                Log.w("ProfileScreen", "Camera profile photo failed", error)
                setProfileActionMessage(profileActionMessage, error.message ?: "Unable to save the photo.")
            }
        }
    }
    // GetContent returns a content Uri, or null on cancel. Unlike the camera path, this screen
    // wraps the upload call in no try/catch.
    val gallery = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) scope.launch {
            uploadProfileGalleryPhoto(
                context, uri, isUpdatingProfilePhoto, profileActionMessage, employeeId, token, photoPath, photoLoadFailed
            )
        }
    }

    Column(
        Modifier.fillMaxSize().background(Brush.verticalGradient(listOf(GradientProfileStart, GradientProfileEnd)))
            .statusBarsPadding().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Rounded.ArrowBack, contentDescription = "Back") }
            Text("Profile", color = TextPrimary, fontSize = 20.sp, fontWeight = FontWeight.Bold)
        }
        Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
            ProfilePhoto(photoPath.value, Modifier.size(96.dp), photoLoadFailed)
            // The name comes from the caller's session and defaults to empty, in which case this
            // line is left out.
            if (employeeName.isNotBlank()) Text(employeeName, color = TextPrimary, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            Text(employeeId, color = TextSecondary, fontSize = 13.sp)
        }
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.CenterHorizontally)) {
            // TakePicturePreview takes no input, hence null. The gallery picker is filtered to
            // image MIME types.
            OutlinedButton(onClick = { camera.launch(null) }, enabled = !isUpdatingProfilePhoto.value) { Text("Camera") }
            OutlinedButton(onClick = { gallery.launch("image/*") }, enabled = !isUpdatingProfilePhoto.value) { Text("Gallery") }
        }
        if (isUpdatingProfilePhoto.value) CircularProgressIndicator(Modifier.align(Alignment.CenterHorizontally).size(24.dp))
        if (profileActionMessage.value.isNotBlank()) Text(profileActionMessage.value, color = TextSecondary, fontSize = 13.sp)

        val shown = profile.value
        // Branch order matters: a loaded profile wins over an error, and the spinner shows only
        // while neither has arrived. Null or blank fields show a dash.
        when {
            shown != null -> listOf(
                "Mobile" to shown.mobileNo, "Date of birth" to shown.dateOfBirth, "Zone" to shown.zone,
                "Department" to shown.department, "Position" to shown.position,
            ).forEach { (label, value) ->
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                    Text(label, color = TextSecondary, fontSize = 14.sp)
                    Text(value?.takeIf { it.isNotBlank() } ?: "—", color = TextPrimary, fontSize = 14.sp, fontWeight = FontWeight.Medium)
                }
            }
            loadError.value != null -> Text(loadError.value.orEmpty(), color = TextSecondary, fontSize = 14.sp)
            else -> CircularProgressIndicator(Modifier.align(Alignment.CenterHorizontally).size(24.dp))
        }

        Text("Change access code", color = TextPrimary, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
        // All three fields share one masked layout with a numeric keyboard. Nothing is compared or
        // validated here; the three values go to requestChangeAccessCode as typed.
        listOf("Current access code" to currentCode, "New access code" to newCode, "Confirm new access code" to confirmCode)
            .forEach { (label, state) ->
                OutlinedTextField(
                    value = state.value, onValueChange = { state.value = it }, label = { Text(label) }, singleLine = true,
                    visualTransformation = PasswordVisualTransformation(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        if (accessCodeMessage.value.isNotBlank()) Text(accessCodeMessage.value, color = TextSecondary, fontSize = 13.sp)
        Button(
            onClick = {
                scope.launch {
                    // The flag is set before the request and cleared in finally. This keeps the
                    // button disabled for the whole call, including when the call throws, which
                    // blocks a second submit.
                    isChangingCode.value = true
                    try {
                        val response = requestChangeAccessCode(employeeId, token, currentCode.value, newCode.value, confirmCode.value)
                        // A server message takes priority; otherwise the default text depends on
                        // success. The fields are cleared only on success.
                        accessCodeMessage.value = response.message
                            ?: if (response.success) "Access code changed." else "Unable to change the access code."
                        if (response.success) {
                            currentCode.value = ""
                            newCode.value = ""
                            confirmCode.value = ""
                        }
                        // forceLogout is checked separately from success, so the server can end
                        // the session even when the change fails. onLogout runs before finally
                        // resets the flag.
                        if (response.forceLogout) onLogout()
                    } catch (error: Exception) {
                        Log.w("ProfileScreen", "Access code change failed", error)
                        accessCodeMessage.value = "Unable to change the access code. Please try again."
                    } finally {
                        isChangingCode.value = false
                    }
                }
            },
            enabled = !isChangingCode.value,
            modifier = Modifier.fillMaxWidth(),
        ) { Text("Update access code") }
        // The Logout button calls onLogout directly, with no confirmation or server call from this
        // screen.
        OutlinedButton(onClick = onLogout, modifier = Modifier.fillMaxWidth()) { Text("Logout") }
    }
}
