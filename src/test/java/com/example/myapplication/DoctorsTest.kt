/*
 * Drives RegisterDoctorScreen as E1001 against StandIn and checks its doctors store. It covers
 * searching and sending a sample, registering a doctor with two GPS-located chambers, resolving a
 * duplicate mobile, and adding specializations. The small helpers scroll to a labelled field or
 * button before acting, except inside dialogs, and the register button is matched by its text plus
 * a click action. The last test calls addSpecialization directly with plain state holders, so
 * trimming, case-insensitive duplicates and ordering are checked without any screen.
 */
package com.example.myapplication

import android.Manifest
import android.app.Application
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.click
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ApplicationProvider
import backend.StandIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DoctorsTest {
    @get:Rule
    val compose = createComposeRule()
    private lateinit var token: String
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun start() {
        StandIn.start()
        token = StandIn.store.openSession(StandIn.store.employee("E1001")!!, "dev").token
    }

    @After
    fun stop() = StandIn.stop()

    private fun shows(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    private fun waitFor(text: String) = compose.waitUntil(30_000) { shows(text) }
    /**
     * Scrolls first so fields below the visible part can be reached; text input appends to
     * whatever the field already holds.
     */
    private fun type(label: String, text: String) = compose.onNodeWithText(label).performScrollTo().performTextInput(text)
    private fun click(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()
    private fun typeInDialog(label: String, text: String) = compose.onNodeWithText(label).performTextInput(text)
    /**
     * Requiring the click action as well keeps the match from landing on plain text that has the
     * same words.
     */
    private fun register() = compose.onNode(hasText("Register doctor") and hasClickAction()).performScrollTo().performClick()
    /**
     * employeeName is what the sample request records as givenBy.
     */
    private fun open() = compose.setContent { RegisterDoctorScreen("E1001", token, onBack = {}, employeeName = "Asha Verma") }

    @Test
    fun searchFindsAStoredDoctorAndASampleIsSent() {
        open()
        type("Search doctor", "mehta")
        // The query is lowercase while the stored name is Dr. Neha Mehta, so the search ignores
        // case.
        waitFor("Dr. Neha Mehta")
        click("Dr. Neha Mehta")
        click("Give sample")
        typeInDialog("Product", "Cardio-X 10mg")
        typeInDialog("Quantity", "5")
        compose.onNodeWithText("Send request").performClick()
        waitFor("Sample request sent for Dr. Neha Mehta.")
        val request = StandIn.store.doctors.sampleRequests.single()
        // Doctor id 1 is that stored doctor. The quantity typed as text arrives as the number 5,
        // and the giver is the name passed to the screen.
        assertEquals(listOf(1, 5, "Cardio-X 10mg", "Asha Verma"), listOf(request.doctorId, request.sampleQty, request.productName, request.givenBy))
    }

    @Test
    fun aDoctorWithTwoChambersRegistersAndADuplicateUpdatesTheExistingOne() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)!!).setLastKnownLocation(
            LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 28.61; longitude = 77.23; time = System.currentTimeMillis() },
        )
        open()
        type("Doctor name", "Dr. Kavya Iyer")
        type("Registration no", "DMC-99001")
        type("Mobile", "9899001122")
        // Each chamber is added with the live fix. The wait polls until its row reads title · PIN
        // · coordinates, e.g. "Iyer Skin Clinic · 110003 · 28.610000, 77.230000".
        listOf("Iyer Skin Clinic" to "110003", "City Hospital OPD" to "110005").forEach { (title, pin) ->
            type("Chamber name", title)
            type("Chamber PIN code", pin)
            click("Add chamber with live GPS")
            // No Play services here: the fused request gives up after 15 s and the last GPS fix is used.
            compose.waitUntil(30_000) {
                // 4 s of looper time per poll puts the clock past the 15 s fallback by the fourth
                // poll.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
                shows("$title · $pin · 28.610000, 77.230000")
            }
        }
        register()
        waitFor("Doctor Registered")
        val saved = StandIn.store.doctors.doctors.single { it.doctorName == "Dr. Kavya Iyer" }
        // The first chamber added is the primary one; the second is not.
        assertEquals(listOf("Iyer Skin Clinic" to true, "City Hospital OPD" to false), saved.chambers.map { it.title to it.isPrimary })
        compose.onNodeWithText("OK").performClick()

        // The same mobile again: the server names the doctor it already has, and the user updates that one.
        type("Doctor name", "Dr. Kavya R. Iyer")
        // Only the name changes; the mobile is the same as the doctor just registered.
        type("Mobile", "9899001122")
        register()
        waitFor("Doctor already exists: Dr. Kavya Iyer (Reg No: DMC-99001)")
        compose.onNodeWithText("Update existing").performClick()
        waitFor("Doctor Updated")
        // saved is the stored object, so the rename shows on it directly. The count staying at 3
        // shows no second doctor was created.
        assertEquals("Dr. Kavya R. Iyer", saved.doctorName)
        assertEquals(3, StandIn.store.doctors.doctors.size)
    }

    @Test
    fun aSpecializationIsAddedThroughItsDialogAndPicked() {
        open()
        // The field is tapped only after the options have finished loading.
        compose.waitUntil(30_000) { !shows("Loading specializations") }
        // The field opens its dialog on a completed tap (press and release), not on a semantics click.
        compose.onNodeWithText("Specialization").performScrollTo().performTouchInput { this.click() }
        // Nothing matches the search: what was typed becomes the new specialization's draft.
        typeInDialog("Search specialization", " Endocrinology ")
        compose.onNodeWithText("Add new specialization").performClick()
        compose.onNodeWithText("Save specialization").performClick()
        compose.waitUntil(30_000) { !shows("Choose specialization") }
        compose.onNodeWithText("Endocrinology").assertExists()
        // The new specialization is saved trimmed and placed in order among the stored ones, third
        // after Cardiology and Dermatology.
        assertEquals(listOf("Cardiology", "Dermatology", "Endocrinology"), StandIn.store.doctors.sortedSpecializations().take(3))
    }

    @Test
    fun addedSpecializationsStayTrimmedUniqueAndSortedWhateverTheCase() {
        val options = mutableStateOf(listOf("neurology", "Cardiology"))
        val picked = mutableStateOf("")
        val error = mutableStateOf<String?>(null)
        // addSpecialization suspends, so it is run to completion here. The typed text is also
        // passed as the draft, and options, picked and error are the states read afterwards.
        fun add(typed: String) = runBlocking {
            addSpecialization(
                "E1001", token, typed, options, picked, mutableStateOf(typed), mutableStateOf(""), mutableStateOf(true),
                mutableStateOf(true), error, mutableStateOf(true),
            )
        }
        add(" allergy ")
        // " allergy " is trimmed to "allergy" and sorted without regard to case: allergy,
        // Cardiology, neurology.
        assertEquals(listOf("allergy", "Cardiology", "neurology"), options.value)
        // The server already has "Neurology": the option already shown keeps its casing and is the one picked.
        add("NEUROLOGY")
        assertEquals(listOf("allergy", "Cardiology", "neurology"), options.value)
        assertEquals("neurology", picked.value)
        // Text that is only whitespace is refused with the error message.
        add("  ")
        assertEquals("Enter a specialization.", error.value)
        // The comparator orders letters without regard to case, giving a, B, c rather than the B,
        // a, c of plain string order.
        assertEquals(listOf("a", "B", "c"), listOf("c", "B", "a").sortedWith(RegisterDoctorSpecializationComparator()))
    }
}
