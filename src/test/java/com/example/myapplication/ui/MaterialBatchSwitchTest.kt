/*
 * Drives the material summary screen against the StandIn store to check one batch's usage switch.
 * The test flips the first toggle off and then on again, and each flip goes through a confirm
 * dialog. It then checks that batch GL2401 of product 101 in the store follows the switch, and
 * that a "Warehouse" text shows only while the batch is blocked. start must open the session
 * before the screen is composed, because the screen gets its token from there.
 */
package com.example.myapplication.ui

import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import backend.StandIn
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [MainLooperToast::class]) // the switch's answer is toasted
class MaterialBatchSwitchTest {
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

    private fun waitFor(text: String) = compose.waitUntil(30_000) {
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun batchSwitchSendsBlockAndTheRowFollows() {
        // Reads the flag from the store on each call, so each assert sees the state after the
        // switch's request was handled.
        fun blocked() = StandIn.store.stock.first { it.productId == 101 }.batches.first { it.batchNo == "GL2401" }.usageBlocked
        compose.setContent { MaterialSummaryScreen("E1001", token, onBack = {}) }
        waitFor("Batch GL2401")
        // The first toggleable node is taken as GL2401's switch, which holds only while that
        // batch's row comes first.
        compose.onAllNodes(isToggleable()).onFirst().performClick()
        waitFor("Confirm: disable own stock")
        compose.onNodeWithText("Confirm").performClick()
        waitFor("Warehouse")
        assertTrue(blocked())
        compose.onAllNodes(isToggleable()).onFirst().performClick()
        waitFor("Confirm: use own stock")
        compose.onNodeWithText("Confirm").performClick()
        // Waits for the text to disappear, because the unblocked row drops the Warehouse text.
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Warehouse").fetchSemanticsNodes().isEmpty() }
        assertFalse(blocked())
    }
}
