/*
 * Drives the profile screen under Robolectric against StandIn's data for E1001. A registry owner
 * is supplied through LocalActivityResultRegistryOwner, so the camera and gallery buttons get an
 * answer without a device. Each test first waits for the job title to confirm the profile has
 * loaded. It then acts on the screen and checks both the messages shown and StandIn's store. The
 * photo test expects uploads numbered in order, and the access-code test expects onLogout only
 * after a successful change.
 */
package com.example.myapplication

import android.graphics.Bitmap
import android.net.Uri
import androidx.activity.compose.LocalActivityResultRegistryOwner
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.ActivityResultRegistryOwner
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.core.app.ActivityOptionsCompat
import backend.StandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Native graphics mode gives the bitmap below real pixel data, and the qualifiers fix one screen
 * size and density for every run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class ProfileScreenTest {
    @get:Rule
    val compose = createComposeRule()
    private lateinit var token: String
    /**
     * Set only by the onLogout callback passed to ProfileScreen, so it records whether the screen
     * asked to log out.
     */
    private var loggedOut = false
    /**
     * Both branches of onLaunch return this same small image, so a solid colour is enough.
     */
    private val picture = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF0D9488.toInt()) }

    /** Stands in for the device's camera and gallery: each launch answers at once with a picture. */
    private val device = object : ActivityResultRegistryOwner {
        override val activityResultRegistry = object : ActivityResultRegistry() {
            // Any launch that is not a camera preview is answered as a gallery pick, which hands
            // back a Uri rather than pixels.
            override fun <I, O> onLaunch(requestCode: Int, contract: ActivityResultContract<I, O>, input: I, options: ActivityOptionsCompat?) {
                if (contract is ActivityResultContracts.TakePicturePreview) {
                    // dispatchResult delivers the result to the callback registered under
                    // requestCode, as a finished camera activity would.
                    dispatchResult(requestCode, picture)
                } else {
                    // The picked image is written to a JPEG file in the cache so that a file Uri
                    // pointing at real image data can be dispatched.
                    val file = File(RuntimeEnvironment.getApplication().cacheDir, "picked.jpg")
                    file.outputStream().use { picture.compress(Bitmap.CompressFormat.JPEG, 90, it) }
                    dispatchResult(requestCode, Uri.fromFile(file))
                }
            }
        }
    }

    @Before
    fun start() {
        StandIn.start()
        // The token is read before setContent because the screen takes it as a parameter; the
        // session is opened for device "dev".
        token = StandIn.store.openSession(StandIn.store.employee("E1001")!!, "dev").token
        compose.setContent {
            CompositionLocalProvider(LocalActivityResultRegistryOwner provides device) {
                ProfileScreen("E1001", token, onBack = {}, onLogout = { loggedOut = true }, employeeName = "Asha Verma")
            }
        }
    }

    @After
    fun stop() = StandIn.stop()

    /**
     * Each wait allows up to 30 s, and a failed assertExists counts as not yet shown instead of
     * ending the test.
     */
    private fun waitForText(text: String) = compose.waitUntil(30_000) {
        runCatching { compose.onNodeWithText(text).assertExists() }.isSuccess
    }

    @Test
    fun profileLoadsAndThePhotoChangesFromGalleryAndCamera() {
        waitForText("Medical Representative")
        listOf("9876543210", "1990-04-12", "North", "Sales").forEach { compose.onNodeWithText(it).assertExists() }

        compose.onNodeWithText("Gallery").performClick()
        waitForText("Profile photo updated.")
        val employee = StandIn.store.employee("E1001")!!
        // The gallery upload gets suffix _1 and the camera upload later gets _2, so each upload
        // takes the next number for E1001.
        assertEquals("uploads/profile/E1001_1.jpg", employee.photoPath)
        compose.waitUntil(30_000) { runCatching { compose.onNodeWithContentDescription("Profile photo").assertExists() }.isSuccess }

        compose.onNodeWithText("Camera").performClick()
        // The camera upload is not awaited through a message; the test waits until
        // sharedProfilePhotoPath holds the second path.
        compose.waitUntil(30_000) { sharedProfilePhotoPath == "uploads/profile/E1001_2.jpg" }
        // employee was fetched after the first upload, so this passes only if that same object now
        // carries the second path.
        assertEquals("uploads/profile/E1001_2.jpg", employee.photoPath)
    }

    /**
     * Each field is cleared first because performTextInput appends to whatever the previous call
     * left in it.
     */
    private fun changeCode(current: String, new: String, confirm: String) {
        listOf("Current access code" to current, "New access code" to new, "Confirm new access code" to confirm).forEach { (label, code) ->
            compose.onNodeWithText(label).performTextClearance()
            compose.onNodeWithText(label).performTextInput(code)
        }
        compose.onNodeWithText("Update access code").performClick()
    }

    @Test
    fun accessCodeChangesOnlyWithTheRightCurrentCode() {
        waitForText("Medical Representative")
        // "0000" is refused as the current code, while "4321" passes that check in the later
        // calls.
        changeCode("0000", "5555", "5555")
        waitForText("Current access code is incorrect.")
        // A confirmation that differs by one digit is refused, and neither refusal logs the user
        // out.
        changeCode("4321", "5555", "5556")
        waitForText("New access code and confirmation do not match.")
        assertFalse(loggedOut)

        changeCode("4321", "5555", "5555")
        // A correct change ends in onLogout, after which the new code is read back from StandIn's
        // store.
        compose.waitUntil(30_000) { loggedOut }
        assertEquals("5555", StandIn.store.employee("E1001")!!.accessCode)
        assertTrue(loggedOut)
    }
}
