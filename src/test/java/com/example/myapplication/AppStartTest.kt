package com.example.myapplication

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import backend.StandIn
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start: runs the real MainActivity, lets it settle and writes what the screen shows to
 * target/app-start.png (`mvn test -Dtest=AppStartTest`), with the backend stand-in running and the app pointed
 * at it. It also checks that the login screen is up.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class AppStartTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Before
    fun startBackend() {
        StandIn.start()
    }

    @After
    fun stopBackend() {
        StandIn.stop()
    }

    @Test
    fun startShowsLoginScreen() {
        compose.waitForIdle()
        compose.onNodeWithText("Enter your mobile number").assertExists()
        compose.onNodeWithText("Enter your access code").assertExists()
        compose.onNodeWithText("Sign In").assertExists()
        val shot = File("target/app-start.png")
        val root = compose.activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        compose.runOnUiThread { root.draw(Canvas(bitmap)) }
        shot.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot written to ${shot.absolutePath}")
    }
}
