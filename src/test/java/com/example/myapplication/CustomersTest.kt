/*
 * Drives the customer tab and the visit screen against StandIn, with fine location granted and a
 * last GPS fix at 28.61, 77.23, then checks what the store holds. Location lookups are waited out
 * by advancing the main looper, because the fused request falls back to the last fix only after
 * its timeout. Registering, then searching and updating, must leave one record edited in place. A
 * visit must reach the store with the camera's JPEG, the recorder's audio bytes and that fix.
 */
package com.example.myapplication

import android.Manifest
import android.app.Application
import android.graphics.Bitmap
import android.location.Location
import android.location.LocationManager
import android.media.MediaRecorder
import android.net.Uri
import android.os.Looper
import androidx.camera.core.ImageCapture
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import backend.StandIn
import com.example.myapplication.ui.MarkVisitScreen
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaRecorder
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration

/**
 * Native graphics lets the visit test compress a real Bitmap into JPEG bytes.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CustomersTest {
    @get:Rule
    val compose = createComposeRule()
    private lateinit var token: String
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun start() {
        StandIn.start()
        token = StandIn.store.openSession(StandIn.store.employee("E1001")!!, "dev").token
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // Written to six decimals, this fix becomes the customer's geolocation "28.610000,
        // 77.230000", which is asserted below.
        shadowOf(app.getSystemService(LocationManager::class.java)!!).setLastKnownLocation(
            LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 28.61; longitude = 77.23; time = System.currentTimeMillis() },
        )
    }

    @After
    fun stop() = StandIn.stop()

    private fun shows(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    private fun waitFor(text: String) = compose.waitUntil(30_000) { shows(text) }

    /** No Play services here: the fused location request gives up after 15 s and the last GPS fix is used. */
    private fun waitPastLocation(text: String) = compose.waitUntil(30_000) {
        // Each poll moves the looper clock on by 4 s, so the 15 s fallback has fired by the fourth
        // poll (16 s).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        shows(text)
    }

    @Test
    fun aCustomerRegistersWithTheLiveLocation() {
        compose.setContent { CustomerTab("E1001", token, onBack = {}) }
        listOf(
            "Customer name" to "Green Cross Chemists", "Customer type" to "Retailer", "Mobile" to "9811100044", "City" to "Delhi",
            "PIN code" to "110085",
        ).forEach { (label, text) -> compose.onNodeWithText(label).performScrollTo().performTextInput(text) }
        compose.onNode(hasText("Register customer") and hasClickAction()).performScrollTo().performClick()
        waitPastLocation("Customer Registered")
        // single fails unless exactly one customer has this mobile, so a duplicate registration
        // would be caught.
        val saved = StandIn.store.customers.single { it.mobile == "9811100044" }
        assertEquals(listOf("Green Cross Chemists", "Retailer", "Delhi", "28.610000, 77.230000"), listOf(saved.customerName, saved.customerType, saved.city, saved.geolocation))
        assertEquals(504, saved.id)

        // Found by search and picked, the customer is edited in place; the PIN code it was registered with stays.
        compose.onNodeWithText("OK").performClick()
        // The query is lowercase while the stored name is not, which shows the search ignores
        // case.
        compose.onNodeWithText("Search customer").performTextInput("green cross")
        compose.onNodeWithText("Find").performClick()
        waitFor("Green Cross Chemists · C-1004 · Delhi")
        compose.onNodeWithText("Green Cross Chemists · C-1004 · Delhi").performClick()
        // Text input appends, so the field is cleared before the new city is typed.
        compose.onNodeWithText("City").performScrollTo().performTextClearance()
        compose.onNodeWithText("City").performTextInput("New Delhi")
        compose.onNode(hasText("Update customer") and hasClickAction()).performScrollTo().performClick()
        waitPastLocation("Customer Updated")
        // The store still holds 4 customers and the same object has changed, so the update added
        // no record, and the PIN typed at registration survives.
        assertEquals(listOf("New Delhi", "110085", 4), listOf(saved.city, saved.pincode, StandIn.store.customers.size))
    }

    /** The device's recorder writes the audio note into its file as it records; Robolectric's keeps only its state. */
    @Implements(MediaRecorder::class)
    class AudioNoteRecorder : ShadowMediaRecorder() {
        @Implementation
        override fun stop() {
            super.stop()
            File(outputPath).writeBytes(AUDIO)
        }
    }

    @Test
    @Config(shadows = [AudioNoteRecorder::class])
    fun aVisitIsSubmittedWithItsSelfieAndAudioNote() {
        // An 8×8 bitmap compressed at quality 90 supplies the selfie bytes.
        val jpeg = ByteArrayOutputStream().also { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // The camera's part: the picture lands in the file and the capture reports it saved.
        compose.setContent {
            MarkVisitScreen("E1001", token, onBack = {}, takeSelfie = { file, callback ->
                file.writeBytes(jpeg.toByteArray())
                callback.onImageSaved(ImageCapture.OutputFileResults(Uri.fromFile(file)))
            })
        }
        // Each button is awaited before it is clicked, in the visit's order: selfie, start, end,
        // submit.
        listOf("Take selfie", "Start visit", "End visit", "Submit visit").forEach {
            waitFor(it)
            compose.onNodeWithText(it).performClick()
        }
        waitPastLocation("Visit marked complete.")
        val visit = StandIn.store.doctors.visits.single()
        // The selfie's first two bytes are checked against fixed values and the audio against
        // AUDIO in full. The location must be the GPS fix, and the start time may not come after
        // the end.
        assertEquals(listOf(0xFF.toByte(), 0xD8.toByte()), visit.selfie.take(2))
        assertArrayEquals(AUDIO, visit.audio)
        assertEquals(listOf(28.61, 77.23, true), listOf(visit.latitude, visit.longitude, visit.startedAtIst <= visit.endedAtIst))
    }

    companion object {
        /**
         * The bytes the shadow recorder writes to the output file, which the visit assertion
         * expects back.
         */
        val AUDIO = byteArrayOf(0, 0, 0, 24) + "ftypM4A ".toByteArray()
    }
}
