package com.example.myapplication

import android.Manifest
import android.app.Application
import android.graphics.Bitmap
import android.location.Location
import android.location.LocationManager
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
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import backend.StandIn
import backend.doctors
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
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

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
        shadowOf(app.getSystemService(LocationManager::class.java)!!).setLastKnownLocation(
            LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 28.61; longitude = 77.23; time = System.currentTimeMillis() },
        )
    }

    @After
    fun stop() = StandIn.stop()

    private fun shows(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    private fun waitFor(text: String) = compose.waitUntil(10_000) { shows(text) }

    /** No Play services here: the fused location request gives up after 15 s and the last GPS fix is used. */
    private fun waitPastLocation(text: String) = compose.waitUntil(30_000) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        shows(text)
    }

    @Test
    fun aCustomerRegistersWithTheLiveLocation() {
        compose.setContent { CustomerTab("E1001", token, onBack = {}) }
        listOf("Customer name" to "Green Cross Chemists", "Customer type" to "Retailer", "Mobile" to "9811100044", "City" to "Delhi")
            .forEach { (label, text) -> compose.onNodeWithText(label).performScrollTo().performTextInput(text) }
        compose.onNode(hasText("Register customer") and hasClickAction()).performScrollTo().performClick()
        waitPastLocation("Customer Registered")
        val saved = StandIn.store.customers.single { it.mobile == "9811100044" }
        assertEquals(listOf("Green Cross Chemists", "Retailer", "Delhi", "28.610000, 77.230000"), listOf(saved.customerName, saved.customerType, saved.city, saved.geolocation))
        assertEquals(504, saved.id)
    }
}
