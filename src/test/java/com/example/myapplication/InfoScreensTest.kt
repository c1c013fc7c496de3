/*
 * Drives the announcements, new-features, complaints and business-request screens with the Compose
 * test rule, then checks both what they show and what reaches StandIn.store. Each test starts
 * StandIn and opens a session for employee E1001 before composing, so every screen gets a live
 * token; stop() shuts StandIn down afterwards. Screens load asynchronously, so each test waits on
 * text with waitFor before it acts. It then confirms the server side by reading the store or by
 * calling the same helpers the app uses.
 */
package com.example.myapplication

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import backend.StandIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class InfoScreensTest {
    @get:Rule
    val compose = createComposeRule()
    private lateinit var token: String

    @Before
    fun start() {
        StandIn.start()
        // The session is opened directly on the store rather than through a login screen, and its
        // token is what each screen is given.
        token = StandIn.store.openSession(StandIn.store.employee("E1001")!!, "dev").token
    }

    @After
    fun stop() = StandIn.stop()

    /**
     * Polls for up to 30 seconds until any node contains the text; substring matching lets a label
     * inside a longer line count.
     */
    private fun waitFor(text: String) = compose.waitUntil(30_000) {
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * Requiring a click action as well as the text picks the clickable filter chip over any plain
     * label with the same words; the chip's merged text also carries its count, as the Unread
     * check shows.
     */
    private fun chip(label: String) = compose.onNode(hasText(label) and hasClickAction())

    @Test
    fun announcementsFilterAndOpeningOneMarksItRead() {
        compose.setContent { AnnouncementsScreen("E1001", token, onBack = {}) }
        waitFor("New price list")
        // Four unread announcements are seeded; opening one should bring this to 3.
        chip("Unread").assert(hasText("4"))
        chip("High").performClick()
        compose.onNodeWithText("New price list", substring = true).assertExists()
        // The High filter must hide the holiday notice while keeping the price list.
        assertEquals(0, compose.onAllNodesWithText("Holiday on 25 December", substring = true).fetchSemanticsNodes().size)
        compose.onNodeWithText("New price list", substring = true).performClick()
        // Marking read happens on the server after the tap, so the check is retried until the chip
        // reads 3.
        compose.waitUntil(30_000) { runCatching { chip("Unread").assert(hasText("3")) }.isSuccess }
        // The home badge reads the same count from the server.
        val badge = mutableIntStateOf(0)
        runBlocking { refreshAnnouncementUnreadCount("E1001", token, badge) }
        assertEquals(3, badge.intValue)
        // With Unread selected, the item just opened is now read and must not be listed.
        chip("Unread").performClick()
        assertEquals(0, compose.onAllNodesWithText("New price list", substring = true).fetchSemanticsNodes().size)
    }

    @Test
    fun newFeaturesAreListed() {
        compose.setContent { NewFeaturesScreen("E1001", token, onBack = {}) }
        waitFor("Rates at a glance")
        compose.onNodeWithText("Version 2.4.0", substring = true).assertExists()
    }

    @Test
    fun complaintNeedsASubjectThenIsListedOnceSent() {
        compose.setContent { ComplaintsScreen("E1001", token, onBack = {}) }
        waitFor("Late stock at depot")
        compose.onNodeWithText("Details").performTextInput("The fridge at the depot is broken.")
        compose.onNodeWithText("Submit").performClick()
        // Without a subject the form refuses to send and shows this error.
        compose.onNodeWithText("Enter a subject.").assertExists()
        chip("Complaint").performClick()
        compose.onNodeWithText("Subject").performTextInput("Depot fridge")
        compose.onNodeWithText("Submit").performClick()
        waitFor("Complaint submitted.")
        waitFor("Depot fridge")
        // Two entries: the seeded complaint waited for above plus the one just sent.
        compose.onNodeWithText("Your entries (2)").assertExists()
    }

    @Test
    fun complaintsStatusFilterShowsOnlyThatStatus() {
        // An Open suggestion is added straight to the store before the screen loads, so it is
        // listed next to the seeded complaint.
        StandIn.store.complaintSuggestions += backend.ComplaintEntry("E1001", 9, "Suggestion", "Route planner", "Plan visits by area.", "Open", "2026-12-02 09:00:00")
        compose.setContent { ComplaintsScreen("E1001", token, onBack = {}) }
        waitFor("Route planner")
        chip("Closed").performClick()
        // The Closed filter must drop the Open entry while the seeded complaint remains, which
        // shows that complaint is Closed.
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Route planner").fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("Late stock at depot").assertExists()
    }

    @Test
    fun businessRequestIsSubmitted() {
        compose.setContent { BusinessRequestScreen("E1001", token, onBack = {}) }
        chip("Self").performClick()
        chip("Expense advance").performClick()
        compose.onNodeWithText("Subject").performTextInput("Conference travel")
        compose.onNodeWithText("Business purpose").performTextInput("Cardiology conference in Delhi.")
        compose.onNodeWithText("Amount").performTextInput("4500")
        // The submit button sits below the form, so it is scrolled into view first.
        compose.onNodeWithText("Submit request").performScrollTo().performClick()
        waitFor("Business request submitted. (")
        // The typed text 4500 arrives as the number 4500.0 on the last stored request.
        assertEquals(4500.0, StandIn.store.businessRequests.last().requestedAmount)
    }
}
