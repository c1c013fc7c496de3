/*
 * Drives App from a saved login through the attendance gate against StandIn. Before setContent,
 * each test seeds the store with granted permissions, today's punch, or both. Each gate screen is
 * recognised by its text, and the tracking tests then read what TravelTrackingService was asked to
 * do. Logout and login go through the real profile and login screens, so every sign-in makes App
 * check attendance again.
 */
package com.example.myapplication

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import backend.StandIn
import com.example.myapplication.api.SessionHeartbeatKeeper
import com.example.myapplication.location.TravelTrackingService
import com.example.myapplication.location.startedTracking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The attendance gate in App after login: permissions, punch-in, under review, or home, from today's attendance. */
@RunWith(RobolectricTestRunner::class)
class AttendanceGateTest {
    @get:Rule
    val compose = createComposeRule()

    /**
     * Saving a PersistedLoginSession for a session StandIn opened makes App start already signed
     * in as E1001, so each test begins at the gate and not at the login screen.
     */
    @Before
    fun signIn() {
        StandIn.start()
        val session = StandIn.store.openSession(StandIn.store.employee("E1001")!!, "dev")
        PersistedLoginSession("E1001", "Asha Verma", session.sessionId, session.token, "dev")
            .save(RuntimeEnvironment.getApplication())
    }

    @After
    fun stop() {
        SessionHeartbeatKeeper.stop()
        StandIn.stop()
    }

    /**
     * The match is on a substring, so a longer label that contains the text also counts; the wait
     * fails after 30 s.
     */
    private fun waitForText(text: String) =
        compose.waitUntil(30_000) { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    /** From home: Logout on the profile screen, then sign in on the login screen. */
    private fun logOutAndSignIn(mobile: String, code: String) {
        // Home shows the employee id E1001, and tapping it opens Profile, where Logout has to be
        // scrolled to.
        compose.onNodeWithText("E1001").performClick()
        waitForText("Profile")
        compose.onNodeWithText("Logout").performScrollTo().performClick()
        waitForText("Sign In")
        // The login screen's editable fields in order: mobile first, then access code.
        compose.onAllNodes(hasSetTextAction())[0].performTextInput(mobile)
        compose.onAllNodes(hasSetTextAction())[1].performTextInput(code)
        compose.onNodeWithText("Sign In").performScrollTo().performClick()
    }

    @Test
    fun notPunchedInMeetsThePunchInScreen() {
        // Permissions are granted but there is no punch for today, so the gate stops at punch-in.
        grantStartupPermissions()
        compose.setContent { App() }
        waitForText("Take a selfie to mark today's attendance")
    }

    @Test
    fun punchedInGoesHome() {
        passAttendanceGate()
        compose.setContent { App() }
        waitForText("E1001")
    }

    @Test
    fun selfieUnderReviewShowsTheReviewScreenUntilApproved() {
        grantStartupPermissions()
        val punch = punchInToday("E1001", review = true)
        compose.setContent { App() }
        waitForText("Attendance under review")
        compose.onNodeWithText("Refresh").performClick()
        waitForText("waiting for admin review")
        // The next Refresh reads this flag on the stored punch itself. Once it is cleared, the app
        // goes home, and both a duty session and a start-tracking intent must follow.
        punch.faceReviewRequired = false
        compose.onNodeWithText("Refresh").performClick()
        waitForText("E1001")
        assertNotNull(TravelTrackingService.readDutySession(RuntimeEnvironment.getApplication()))
        assertEquals(TravelTrackingService.ACTION_START, startedTracking(RuntimeEnvironment.getApplication())?.action)
    }

    @Test
    fun signingInAfterALogoutChecksAttendanceAgain() {
        passAttendanceGate()
        // With week-offs cleared, the sign-in below with other credentials finds no punch of its
        // own for today and lands on punch-in. This shows the gate ran again after the logout.
        StandIn.store.weekOffs.clear()
        compose.setContent { App() }
        waitForText("E1001")
        logOutAndSignIn("9123456780", "2468")
        waitForText("Take a selfie to mark today's attendance")
    }

    @Test
    fun signingInAgainOnADutyDayStartsTracking() {
        passAttendanceGate()
        compose.setContent { App() }
        waitForText("E1001")
        logOutAndSignIn("9876543210", "4321")
        val app = RuntimeEnvironment.getApplication()
        // Tracking begins once the gate passes after the new sign-in, so the saved duty session is
        // awaited before the started service's action is checked.
        compose.waitUntil(30_000) { TravelTrackingService.readDutySession(app) != null }
        assertEquals(TravelTrackingService.ACTION_START, startedTracking(app)?.action)
    }

    @Test
    fun missingPermissionsShowThePermissionsScreenFirst() {
        // The punch exists but nothing is granted, so the permissions screen comes first. Granting
        // and tapping the button then lets the same punch take the gate on to home.
        punchInToday("E1001")
        compose.setContent { App() }
        waitForText("Permissions needed")
        compose.onNodeWithText("Allow required permissions").assertExists()
        compose.onNodeWithText("Allow unrestricted battery").assertExists()
        grantStartupPermissions()
        compose.onNodeWithText("Allow required permissions").performClick()
        waitForText("E1001")
    }
}
