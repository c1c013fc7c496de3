/*
 * Runs the real MainActivity through sign-in and sign-out, field validation, a forced login from a
 * second device, remember-me, the forgot-code form and a session ended on the server. StandIn is
 * started and the attendance gate passed in startBackend. Each test then types into text fields
 * picked by their order on screen. Checks read StandIn.store to confirm how sessions ended or
 * whether the access code changed.
 */
package com.example.myapplication

import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import backend.StandIn
import com.example.myapplication.api.SessionHeartbeatKeeper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Login and the session, through MainActivity against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Before
    fun startBackend() {
        StandIn.start()
        passAttendanceGate()
    }

    @After
    fun stopBackend() {
        // The heartbeat keeper is reached through the type itself rather than the activity, so it
        // is stopped here explicitly, before StandIn shuts down.
        SessionHeartbeatKeeper.stop()
        StandIn.stop()
    }

    /**
     * Picks a text field by its position among all nodes that accept text: on the login screen, 0
     * is the mobile number and 1 the access code.
     */
    private fun field(index: Int): SemanticsNodeInteraction =
        compose.onAllNodes(hasSetTextAction())[index]

    private fun waitForText(text: String) =
        compose.waitUntil(30_000) { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    /**
     * The defaults are the seeded employee's mobile number and access code, which sign in as
     * E1001.
     */
    private fun signIn(mobile: String = "9876543210", code: String = "4321") {
        field(0).performTextInput(mobile)
        field(1).performTextInput(code)
        compose.onNodeWithText("Sign In").performScrollTo().performClick()
    }

    @Test
    fun signInLeavesLoginScreenAndLogoutReturns() {
        signIn()
        waitForText("E1001")
        compose.onNodeWithText("E1001").performClick()
        waitForText("Profile")
        compose.onNodeWithText("Logout").performScrollTo().performClick()
        waitForText("Sign In")
        // The one session was ended by the logout with the LOGGED_OUT code.
        assertEquals("LOGGED_OUT", StandIn.store.sessions.single().endedCode)
    }

    @Test
    fun wrongAccessCodeShowsServerMessage_andEmptyFieldsShowFieldErrors() {
        // Pressing Sign In with both fields empty shows one error under each field.
        compose.onNodeWithText("Sign In").performScrollTo().performClick()
        compose.onNodeWithText("Mobile number is required").assertExists()
        compose.onNodeWithText("Access code is required").assertExists()
        signIn(code = "0000")
        waitForText("Invalid mobile number or access code.")
    }

    @Test
    fun forceLoginEndsTheOtherDevicesSession() {
        // A session already open for another device makes the next sign-in ask whether to take
        // over.
        val other = StandIn.store.openSession(StandIn.store.employee("E1001")!!, "other-device")
        signIn()
        waitForText("Signed in on another device")
        // The third text field is the one the takeover prompt adds; it is filled with New phone.
        field(2).performTextInput("New phone")
        compose.onNodeWithText("Sign in here").performClick()
        waitForText("E1001")
        // Taking over ends the other device's session with DEVICE_MISMATCH.
        assertEquals("DEVICE_MISMATCH", other.endedCode)
    }

    @Test
    fun rememberMeKeepsTheSessionAcrossRestart() {
        compose.onNodeWithText("Remember Me").performScrollTo().performClick()
        signIn()
        waitForText("E1001")
        // Recreating the activity drops its in-memory state, so seeing E1001 again means the
        // remembered session was restored.
        compose.activityRule.scenario.recreate()
        waitForText("E1001")
    }

    @Test
    fun forgotAccessCodeSendsANewCode() {
        compose.onNodeWithText("Forgot Password?").performScrollTo().performClick()
        // The five entries go into fields 2 to 6, after the two sign-in fields that stay in the
        // node list.
        listOf("Asha Verma", "E1001", "9876543210", "1990-04-12", "asha.verma@example.com")
            .forEachIndexed { i, text -> field(2 + i).performTextInput(text) }
        compose.onNodeWithText("Submit").performClick()
        waitForText("A new access code has been sent")
        // A new code replaced the seeded 4321.
        assert(StandIn.store.employee("E1001")!!.accessCode != "4321")
    }

    @Test
    fun sessionEndedOnServerShowsDialogThenLoginScreen() {
        signIn()
        waitForText("E1001")
        // The session is ended on the store, not through the app, so the app must notice by itself
        // and show the given message.
        StandIn.store.endSessions("E1001", "SESSION_INVALIDATED", "Ended by the administrator.")
        waitForText("Ended by the administrator.")
        compose.onNodeWithText("OK").performClick()
        waitForText("Sign In")
    }
}
