/*
 * Runs onImageSaved, the step after the camera saves its selfie, against the StandIn store, and
 * inspects the mutable states and callback flag it is given. The photo is a solid-color bitmap
 * compressed to JPEG in the cache. The face check sees a face only in tests that install
 * FaceSeenDetector; without it, the photo is refused before any upload. saved runs the call on the
 * main dispatcher and pumps the main looper until the call finishes. The asserts then read both
 * the returned states and the store's attendance, files and started services.
 */
package com.example.myapplication.ui

import android.graphics.Bitmap
import android.graphics.Color
import android.location.Location
import android.os.Looper
import android.media.FaceDetector
import androidx.compose.runtime.mutableStateOf
import backend.StandIn
import backend.istToday
import com.example.myapplication.location.TravelTrackingService
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.File
import java.time.Duration
import java.util.concurrent.atomic.AtomicBoolean

/** The device's face detector, as on a phone that sees a face in the selfie (Robolectric has no native detector). */
@Implements(FaceDetector::class)
class FaceSeenDetector {
    /**
     * Reports one face for any bitmap, so the solid-color selfie passes the face check.
     */
    @Implementation
    fun findFaces(bitmap: Bitmap, faces: Array<FaceDetector.Face?>): Int = 1
}

/** Punch in from the camera's saved JPEG (onImageSaved), against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PunchInTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var token: String
    /**
     * These state holders are passed into onImageSaved and read back by the asserts; each test
     * gets fresh ones with its own instance.
     */
    private val isPunchingIn = mutableStateOf(true)
    private val errorMessage = mutableStateOf("")
    private val isReviewPending = mutableStateOf(false)
    /**
     * Set only by the success callback, so it stays false on every refused punch.
     */
    private var succeeded = false

    @Before
    fun start() {
        StandIn.start()
        token = StandIn.store.openSession(StandIn.store.employee("E1001")!!, "dev").token
        com.example.myapplication.grantStartupPermissions()
    }

    @After
    fun stop() = StandIn.stop()

    /**
     * Writes the same file name on each call, so a second punch in one test overwrites the first
     * photo.
     */
    private fun selfie(): File = File(app.cacheDir, "punch_in_test.jpg").also { f ->
        val bitmap = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(224, 172, 105)) }
        f.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }

    private fun here(mock: Boolean = false) = Location("gps").apply {
        // isMock marks the fix as coming from a mock provider; the mock test sets it and expects
        // the fake-location error.
        latitude = 28.6139; longitude = 77.209; accuracy = 8f; isMock = mock
    }

    /** The punch reports on the main thread: run it there and let the main looper work until it is done. */
    private fun saved(location: Location) {
        val job = MainScope().launch {
            onImageSaved(
                selfie(), "E1001", token, app, isPunchingIn, errorMessage, AtomicBoolean(true), location,
                mutableStateOf(false), isReviewPending, 1, onPunchInSuccess = { succeeded = true },
            )
        }
        val until = System.currentTimeMillis() + 30_000
        // Idles the main looper in 50 ms steps for up to 30 s; if the job is still running after
        // that, the next assert fails.
        while (job.isActive && System.currentTimeMillis() < until) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        assertTrue(job.isCompleted)
    }

    @Test
    @Config(shadows = [FaceSeenDetector::class])
    fun savedSelfiePunchesInAndStartsTracking() {
        saved(here())
        assertTrue(succeeded)
        assertFalse(isPunchingIn.value)
        // single also checks that exactly one attendance row was written for the employee today.
        val punch = StandIn.store.attendance.single { it.date == istToday().toString() && it.employeeId == "E1001" }
        assertTrue(punch.selfiePath!! in StandIn.store.files)
        assertEquals(28.6139, punch.latitude!!, 1e-6)
        // A successful punch starts location tracking with the start action.
        assertEquals(TravelTrackingService.ACTION_START, shadowOf(app).nextStartedService.action)
    }

    @Test
    @Config(shadows = [FaceSeenDetector::class])
    fun underReviewAndMockLocationDoNotCount() {
        saved(here(mock = true))
        assertFalse(succeeded)
        assertTrue(errorMessage.value.startsWith("Fake location detected"))
        // Nothing is recorded today after the mock fix, so the second punch below starts from an
        // empty day.
        assertTrue(StandIn.store.attendance.none { it.date == istToday().toString() })
        StandIn.store.faceReviewOnPunchIn = true
        saved(here())
        assertFalse(succeeded)
        assertTrue(isReviewPending.value)
        // A punch held for face review starts no service.
        assertNull(shadowOf(app).nextStartedService)
    }

    @Test
    fun selfieWithoutAFaceIsNotSent() {
        saved(here())
        assertFalse(succeeded)
        assertEquals("Photo was unclear. Hold still in the oval and try again.", errorMessage.value)
        // No file in the store shows that the selfie was never uploaded.
        assertTrue(StandIn.store.files.isEmpty())
    }
}
