package com.example.myapplication.ui

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import backend.StandIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SampleGiveScreenTest {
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

    private fun waitFor(text: String) = compose.waitUntil(10_000) {
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun samplesAreGivenInBoxesAndTheStockFalls() {
        compose.setContent { SampleGiveScreen("E1001", token, onBack = {}) }
        waitFor("Glycomet 500 Tablet")
        compose.onNodeWithText("Glycomet 500 Tablet").performClick()
        compose.onNodeWithText("Box").performClick()
        // 60 strips in stock: 7 boxes of 10 are refused, 2 boxes go in the cart.
        compose.onNode(hasSetTextAction() and hasText("Quantity")).performTextInput("7")
        compose.onNodeWithText("Add to cart").performClick()
        compose.onNodeWithText("Only 60 Strip left.").assertExists()
        compose.onNode(hasSetTextAction() and hasText("Quantity")).performTextReplacement("2")
        compose.onNodeWithText("Add to cart").performClick()
        compose.onNode(hasSetTextAction() and hasText("Given to (name)")).performTextInput(" Dr. Rao ")
        compose.onNodeWithText("Give samples").performClick()
        waitFor("Sample given")
        val left = runBlocking { sampleSearchCall("E1001", token, "foc", "") }.items.single()
        assertEquals(40, left.qty)
    }
}
