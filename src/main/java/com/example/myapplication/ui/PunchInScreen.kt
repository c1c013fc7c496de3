package com.example.myapplication.ui

import android.location.Location
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.lifecycle.awaitInstance
import androidx.camera.view.PreviewView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch

internal fun readCachedPunchInLocation(cachedPunchInLocation: MutableState<Location?>): Location? = cachedPunchInLocation.value

internal fun setPunchingIn(isPunchingIn: MutableState<Boolean>, value: Boolean) {
    isPunchingIn.value = value
}

internal fun setErrorMessage(errorMessage: MutableState<String>, value: String) {
    errorMessage.value = value
}

/**
 * Punch in with a selfie: the front camera's preview, a live face check on its frames, and Punch In, which takes the
 * picture (takePunchInPicture); the saved JPEG goes through onImageSaved. While the selfie waits for admin review the
 * review content shows instead. onPunchInSuccess runs once the punch counts.
 */
@Composable
fun PunchInScreen(
    employeeId: String,
    token: String,
    sessionId: Int?,
    isReviewPending: MutableState<Boolean>,
    faceEnrollmentRequired: MutableState<Boolean>,
    onPunchInSuccess: () -> Unit,
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val scope = rememberCoroutineScope()
    val isPunchingIn = remember { mutableStateOf(false) }
    val errorMessage = remember { mutableStateOf("") }
    val cachedPunchInLocation = remember { mutableStateOf<Location?>(null) }
    val analysisPaused = remember { AtomicBoolean(false) }
    var faceVisible by remember { mutableStateOf(false) }
    var imageCapture by remember { mutableStateOf<ImageCapture?>(null) }
    if (isReviewPending.value) {
        UnderReviewContent(employeeId, token, sessionId, isReviewPending, errorMessage, onPunchInSuccess)
        return
    }
    // The location is read ahead each time the screen comes to the front, so the punch need not wait for it.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) scope.launch { cachedPunchInLocation.value = locationForPunchIn(context) }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        LifecycleObserverDisposable(lifecycleOwner, observer)
    }
    val previewView = remember { PreviewView(context) }
    val analysisExecutor = remember { Executors.newSingleThreadExecutor() }
    DisposableEffect(analysisExecutor) { AnalysisExecutorDisposable(analysisExecutor) }
    LaunchedEffect(lifecycleOwner) {
        runCatching {
            val provider = ProcessCameraProvider.awaitInstance(context)
            val preview = Preview.Builder().build().also { it.surfaceProvider = previewView.surfaceProvider }
            val capture = ImageCapture.Builder().setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY).build()
            val analysis = ImageAnalysis.Builder().setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST).build()
            analysis.setAnalyzer(analysisExecutor) { image ->
                image.use { if (!analysisPaused.get()) faceVisible = FacePresenceHelper.bitmapHasFace(it.toBitmap()) }
            }
            provider.unbindAll()
            provider.bindToLifecycle(lifecycleOwner, CameraSelector.DEFAULT_FRONT_CAMERA, preview, capture, analysis)
            imageCapture = capture
        }.onFailure { errorMessage.value = "Camera unavailable: ${it.message}" }
    }
    Column(
        Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text("Punch In", fontSize = 24.sp, fontWeight = FontWeight.Bold)
        Text("Take a selfie to mark today's attendance. Hold still in the oval.", textAlign = TextAlign.Center)
        Box(Modifier.fillMaxWidth().height(360.dp).clip(RoundedCornerShape(180.dp))) {
            AndroidView(factory = { previewView }, modifier = Modifier.fillMaxSize())
        }
        Text(if (faceVisible) "Face detected" else "Bring your face into the oval")
        if (faceEnrollmentRequired.value) Text("Your face is not enrolled yet: this selfie will enroll it.", textAlign = TextAlign.Center)
        if (errorMessage.value.isNotBlank()) Text(errorMessage.value, textAlign = TextAlign.Center)
        if (isPunchingIn.value) CircularProgressIndicator()
        Button(
            enabled = !isPunchingIn.value && imageCapture != null,
            modifier = Modifier.fillMaxWidth(),
            onClick = {
                val capture = imageCapture ?: return@Button
                setPunchingIn(isPunchingIn, true)
                setErrorMessage(errorMessage, "")
                analysisPaused.set(true)
                scope.launch {
                    takePunchInPicture(
                        context, capture, analysisPaused, cachedPunchInLocation, scope, employeeId, token, isPunchingIn,
                        errorMessage, sessionId, onPunchInSuccess, faceEnrollmentRequired, isReviewPending,
                    )
                }
            },
        ) { Text("Punch In") }
    }
}
