/*
 * Drives the reminder screen against the StandIn store through a whole lifecycle: a new reminder
 * is created, marked completed and then deleted. After each step the test compares the server's
 * count of today's reminders, fetched over the real API call, with what it expects. The store
 * starts with one reminder due today, so the count goes 1, 2, 1.
 */
package com.example.myapplication.ui

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import backend.StandIn
import com.example.myapplication.api.AuthService
import com.example.myapplication.api.ReminderRequest
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReminderScreenTest {
    @get:Rule
    val compose = createComposeRule()
    private lateinit var token: String

    @Before
    fun start() {
        StandIn.start()
        token = StandIn.store.openSession(StandIn.store.employee("E1001")!!, "dev").token
    }

    @After
    fun stop() = StandIn.stop()

    /**
     * With present set to false, this waits for the text to vanish instead of appearing.
     */
    private fun waitFor(text: String, present: Boolean = true) = compose.waitUntil(10_000) {
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() == present
    }

    /**
     * Asks the API with the "count" action, so the number comes from the server, not from the
     * screen.
     */
    private fun todayCount() = runBlocking { AuthService.api.manageReminders(ReminderRequest("E1001", token, "count")).todayCount }

    @Test
    fun aReminderIsCreatedCompletedAndDeletedAndTheCountFollows() {
        compose.setContent { ReminderScreen("E1001", token, onBack = {}) }
        waitFor("Call Dr. Mehta")
        assertEquals(1, todayCount())

        // New: today, at the next full hour.
        compose.onNodeWithContentDescription("Add reminder").performClick()
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("Visit Dr. Rao")
        // The padded details are stored trimmed, as the assert below the save shows.
        compose.onAllNodes(hasSetTextAction())[1].performTextInput("  Bring the new leaflets ")
        compose.onNodeWithText("Save").performClick()
        waitFor("Visit Dr. Rao")
        assertEquals(2, todayCount())
        assertEquals("Bring the new leaflets", StandIn.store.reminders.last().details)

        compose.onNodeWithText("Visit Dr. Rao").performClick()
        compose.onNodeWithText("Completed").performClick()
        // Waits both for the store to record completion and for the dialog to close, which it does
        // once its Delete button is gone.
        compose.waitUntil(10_000) {
            StandIn.store.reminders.last().isCompleted && compose.onAllNodesWithText("Delete").fetchSemanticsNodes().isEmpty()
        }
        // A completed reminder no longer counts for today, so the count drops back from 2 to 1.
        assertEquals(1, todayCount())

        compose.onNodeWithText("Visit Dr. Rao").performClick()
        compose.onNodeWithText("Delete").performClick()
        waitFor("Visit Dr. Rao", present = false)
        // Only the three seeded reminders remain, which shows the new one was removed from the
        // store, not just hidden.
        assertEquals(listOf(9001L, 9002L, 9003L), StandIn.store.reminders.map { it.id })
    }
}
