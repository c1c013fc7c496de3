/*
 * Runs a visit as a fixed sequence of phases: take a selfie, record an audio note from "Start
 * visit" to "End visit", then upload both with the live location, its resolved address and the two
 * time stamps. Every piece of progress lives in remembered Compose states, and the single phase
 * value decides which picture and which button appear. The recorder is held in state so that
 * stopRecorderQuietly and the disposer can both reach it. The default selfie path binds a
 * front-camera ImageCapture in SelfiePreview and shares it with the button that takes the picture.
 */
package com.example.myapplication.ui

import android.graphics.Bitmap
import android.media.MediaRecorder
import android.os.Build
import android.util.Log
import androidx.activity.compose.BackHandler
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.lifecycle.awaitInstance
import androidx.camera.view.PreviewView
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import com.example.myapplication.fetchLiveLocation
import com.example.myapplication.resolveAddress
import com.example.myapplication.ui.theme.SurfaceLight
import com.example.myapplication.ui.theme.TextPrimary
import com.example.myapplication.ui.theme.TextSecondary
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** Where a visit stands: selfie to take, selfie taken, audio note recording, recorded and ready to send. */
enum class VisitPhase { Selfie, Captured, Recording, Recorded }

/** Stops and releases the recorder, whatever state it is in, and forgets it. */
internal fun stopRecorderQuietly(mediaRecorder: MutableState<MediaRecorder?>) {
    // The state is cleared before stop and release, so a second call, or a call after failure,
    // returns at once instead of touching a released recorder.
    val recorder = mediaRecorder.value ?: return
    mediaRecorder.value = null
    // stop can throw, for example when nothing usable was recorded; runCatching swallows that so
    // release still runs.
    runCatching { recorder.stop() }
    runCatching { recorder.release() }
}

/**
 * A new formatter is made on each call because SimpleDateFormat keeps mutable state. Locale.US
 * keeps the digits ASCII, and the zone is fixed to Asia/Kolkata whatever the device zone is,
 * giving text shaped like "yyyy-MM-dd HH:mm:ss".
 */
private fun istStamp(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
    .apply { timeZone = TimeZone.getTimeZone("Asia/Kolkata") }.format(Date())

/**
 * Mark a visit complete: a selfie, then an audio note recorded through the visit, then both go to
 * the server with the place and the start and end times. takeSelfie takes the picture into the
 * file and reports to the callback; by default the device's front camera does.
 */
@Composable
fun MarkVisitScreen(
    employeeId: String,
    token: String,
    onBack: () -> Unit,
    takeSelfie: ((File, ImageCapture.OnImageSavedCallback) -> Unit)? = null,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Both when blocks below read this phase, so each assignment to it swaps the visible step.
    val phase = remember { mutableStateOf(VisitPhase.Selfie) }
    val selfieFile = remember { mutableStateOf<File?>(null) }
    val selfieBitmap = remember { mutableStateOf<Bitmap?>(null) }
    val audioFile = remember { mutableStateOf<File?>(null) }
    val mediaRecorder = remember { mutableStateOf<MediaRecorder?>(null) }
    // Stamped when recording starts and when it ends. Both are passed to the upload.
    val startedAtIst = remember { mutableStateOf<String?>(null) }
    val endedAtIst = remember { mutableStateOf<String?>(null) }
    val address = remember { mutableStateOf<String?>(null) }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    val resultMessage = remember { mutableStateOf<String?>(null) }
    // While true, the submit button is disabled and shows "Submitting…".
    val isSubmitting = remember { mutableStateOf(false) }
    // Remembered so the same use case object is bound to the camera in SelfiePreview and used for
    // takePicture.
    val imageCapture = remember { ImageCapture.Builder().setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY).build() }

    // System back does the same as the arrow button in the header.
    BackHandler(onBack = onBack)
    // The effect gets the recorder state itself, not its current value, so at disposal it can
    // reach whichever recorder is held then.
    DisposableEffect(Unit) { MediaRecorderDisposer(mediaRecorder) }
    // A fresh callback is built for each output file, so the saved handler knows which file was
    // written.
    val onSaved = { out: File ->
        object : ImageCapture.OnImageSavedCallback {
            override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                // On the default path this callback arrives on the main executor. The follow-up
                // work runs in the screen's coroutine scope with the states it may update.
                scope.launch { captureSelfieOnImageSaved(out, selfieFile, selfieBitmap, phase, errorMessage) }
            }

            // The phase is not changed here, so the selfie step stays open for another try.
            override fun onError(exception: ImageCaptureException) {
                Log.w("MarkVisitScreen", "Selfie capture failed", exception)
                captureSelfieOnError(errorMessage)
            }
        }
    }

    Column(
        Modifier.fillMaxSize().background(SurfaceLight).statusBarsPadding().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Rounded.ArrowBack, contentDescription = "Back") }
            Text("Mark Visit", color = TextPrimary, fontSize = 20.sp, fontWeight = FontWeight.Bold)
        }
        when (phase.value) {
            VisitPhase.Selfie -> {
                // An injected takeSelfie gets no camera preview, and the remembered imageCapture
                // is then never bound.
                if (takeSelfie == null) SelfiePreview(imageCapture, Modifier.fillMaxWidth().height(320.dp))
                Button(onClick = {
                    val out = File(context.cacheDir, "visit_selfie_${System.currentTimeMillis()}.jpg")
                    val take = takeSelfie ?: { file, callback ->
                        imageCapture.takePicture(
                            ImageCapture.OutputFileOptions.Builder(file).build(), ContextCompat.getMainExecutor(context), callback,
                        )
                    }
                    take(out, onSaved(out))
                }, modifier = Modifier.fillMaxWidth()) { Text("Take selfie") }
            }
            else -> selfieBitmap.value?.let {
                Image(it.asImageBitmap(), contentDescription = "Visit selfie", modifier = Modifier.size(160.dp).align(Alignment.CenterHorizontally))
            }
        }
        // Only the buttons here move the phase forward: Captured to Recording, Recording to
        // Recorded. Nothing in this file moves it back.
        when (phase.value) {
            VisitPhase.Selfie -> Unit
            VisitPhase.Captured -> Button(onClick = {
                val out = File(context.cacheDir, "visit_audio_${System.currentTimeMillis()}.m4a")
                try {
                    @Suppress("DEPRECATION")
                    val recorder = if (Build.VERSION.SDK_INT >= 31) MediaRecorder(context) else MediaRecorder()
                    // MediaRecorder requires this order: source, then output format, then encoder
                    // and file, then prepare, then start.
                    recorder.setAudioSource(MediaRecorder.AudioSource.MIC)
                    recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                    recorder.setOutputFile(out.absolutePath)
                    recorder.prepare()
                    recorder.start()
                    // The recorder, file, start time and phase are stored only after start
                    // succeeds. If any step throws, the phase stays Captured and the button can be
                    // pressed again.
                    mediaRecorder.value = recorder
                    audioFile.value = out
                    startedAtIst.value = istStamp()
                    phase.value = VisitPhase.Recording
                    errorMessage.value = null
                } catch (error: Exception) {
                    Log.w("MarkVisitScreen", "Recording failed", error)
                    errorMessage.value = "Unable to record audio. Check the microphone permission."
                }
            }, modifier = Modifier.fillMaxWidth()) { Text("Start visit") }
            VisitPhase.Recording -> {
                // orEmpty keeps the label readable if no start time was stored.
                Text("Recording since ${startedAtIst.value.orEmpty()}", color = TextSecondary, fontSize = 13.sp)
                // The recorder is stopped before the end time is stamped, so the end time falls
                // after the last recorded audio.
                Button(onClick = {
                    stopRecorderQuietly(mediaRecorder)
                    endedAtIst.value = istStamp()
                    phase.value = VisitPhase.Recorded
                }, modifier = Modifier.fillMaxWidth()) { Text("End visit") }
            }
            // Submission returns silently if either file is missing. Only the previous result is
            // cleared, so an old error stays visible until this attempt sets or clears it.
            VisitPhase.Recorded -> Button(
                onClick = {
                    val selfie = selfieFile.value ?: return@Button
                    val audio = audioFile.value ?: return@Button
                    isSubmitting.value = true
                    resultMessage.value = null
                    scope.launch {
                        try {
                            // Location and address lookups run on IO, off the main thread.
                            val location = withContext(Dispatchers.IO) { fetchLiveLocation(context) }
                            if (location == null) {
                                errorMessage.value = "Unable to fetch live location. Please enable location and try again."
                                // The finally block below still runs after this early return, so
                                // the button is enabled again.
                                return@launch
                            }
                            address.value = withContext(Dispatchers.IO) { resolveAddress(context, location) }
                            // The converted file has a fixed name, so each submit overwrites the
                            // previous upload copy.
                            val converted = File(context.cacheDir, "visit_selfie_upload.jpg")
                            val compressed = withContext(Dispatchers.IO) { compressSelfieToJpeg(selfie, converted) }
                            // Only an explicit true uses the compressed copy. A false or null
                            // result falls back to the original selfie.
                            val upload = if (compressed == true) converted else selfie
                            // The audio part is labelled audio/mp4 to match the MPEG_4 container
                            // chosen when recording.
                            val response = submitVisitComplete(
                                MultipartBody.Part.createFormData("selfie", upload.name, upload.asRequestBody("image/jpeg".toMediaTypeOrNull())),
                                MultipartBody.Part.createFormData("audio", audio.name, audio.asRequestBody("audio/mp4".toMediaTypeOrNull())),
                                employeeId, token, location.latitude, location.longitude, endedAtIst.value, address, startedAtIst,
                            )
                            // A server message takes priority. Otherwise the wording follows the
                            // success flag.
                            resultMessage.value = response.message
                                ?: if (response.success) "Visit marked complete." else "Unable to mark the visit."
                            errorMessage.value = null
                        } catch (error: Exception) {
                            Log.w("MarkVisitScreen", "Visit submit failed", error)
                            errorMessage.value = "Network error. Check your connection and retry."
                        } finally {
                            isSubmitting.value = false
                        }
                    }
                },
                enabled = !isSubmitting.value,
                modifier = Modifier.fillMaxWidth(),
            ) { Text(if (isSubmitting.value) "Submitting…" else "Submit visit") }
        }
        resultMessage.value?.let { Text(it, color = TextPrimary, fontSize = 14.sp) }
        errorMessage.value?.let { Text(it, color = androidx.compose.ui.graphics.Color(0xFFDC2626), fontSize = 13.sp) }
    }
}

/** The front camera's picture, with the selfie capture bound to the screen's lifecycle. */
@Composable
private fun SelfiePreview(imageCapture: ImageCapture, modifier: Modifier) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // Remembered so one PreviewView survives recomposition and the effect keyed on it runs once.
    val view = remember { PreviewView(context) }
    LaunchedEffect(view) {
        try {
            val preview = Preview.Builder().build().also { it.setSurfaceProvider(view.surfaceProvider) }
            ProcessCameraProvider.awaitInstance(context).run {
                // unbindAll first, so use cases bound earlier do not stay attached to the
                // process-wide camera provider.
                unbindAll()
                // Binding to the lifecycle owner starts and stops the camera with the screen's
                // lifecycle.
                bindToLifecycle(lifecycleOwner, CameraSelector.DEFAULT_FRONT_CAMERA, preview, imageCapture)
            }
        } catch (error: Exception) {
            // A camera failure is only logged. The preview stays blank.
            Log.w("MarkVisitScreen", "Camera unavailable", error)
        }
    }
    // The factory returns the remembered view whose surface provider the preview was given.
    AndroidView(factory = { view }, modifier = modifier)
}
