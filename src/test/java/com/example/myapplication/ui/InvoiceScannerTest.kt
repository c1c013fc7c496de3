package com.example.myapplication.ui

import android.app.Application
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import backend.StandIn
import com.google.mlkit.common.sdkinternal.MlKitContext
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InvoiceScannerTest {
    // CameraX hands the provider back on its own thread; the app's effects resume on the main thread, as a
    // standard test dispatcher does (the rule's default unconfined one would bind the camera off it).
    @OptIn(ExperimentalTestApi::class)
    @get:Rule
    val compose = createComposeRule(StandardTestDispatcher())

    @After
    fun stop() = StandIn.stop()

    private fun waitFor(text: String) = compose.waitUntil(30_000) {
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun theInvoiceScannerOpensWithMlKitAndTheCameraConfigured() {
        StandIn.start()
        val token = StandIn.store.openSession(StandIn.store.employee("E1001")!!, "dev").token
        // Android starts ML Kit with the app through the manifest's MlKitInitProvider; Robolectric starts no
        // provider at launch, so the test does what that provider does.
        MlKitContext.initializeIfNeeded(ApplicationProvider.getApplicationContext<Application>())
        compose.setContent { ProductReturnScreen("E1001", token, onBack = {}) }
        waitFor("No returns on this day.")
        compose.onNodeWithText("New product return").performClick()
        compose.onNodeWithText("Scan invoice QR").performClick()
        // Robolectric has no camera device: the camera answers unavailable, but not for want of a configuration.
        waitFor("Camera unavailable")
        compose.onNodeWithText("not configured", substring = true).assertDoesNotExist()
    }
}
