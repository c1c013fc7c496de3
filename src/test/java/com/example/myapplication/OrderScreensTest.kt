package com.example.myapplication

import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import backend.StandIn
import com.example.myapplication.api.AuthService
import com.example.myapplication.api.SubmitOrderLineItem
import com.example.myapplication.api.SubmitOrderRequest
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.time.LocalDate
import java.time.ZoneId

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OrderScreensTest {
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
    fun orderTakenThroughSearchQuantityAndCartIsStoredWithItsTotalsAndListedByDate() {
        compose.setContent { OrderScreen("E1001", token, onBack = {}, employeeName = "Asha Verma") }
        compose.onNodeWithText("Search customer").performTextInput("Sharma")
        compose.onNodeWithText("Find").performClick()
        waitFor("Sharma Medical Store")
        compose.onNodeWithText("Sharma Medical Store").performClick()
        compose.onNodeWithText("Search product").performTextInput("Paracip")
        compose.onNodeWithText("Search").performClick()
        waitFor("Paracip 500 Tablet")
        compose.onNodeWithText("Add").performClick()
        compose.onNodeWithText("Quantity").performTextInput("25")
        compose.onNodeWithText("OK").performClick()
        // Retailer: PTR 21.00 x 25 strips, CGST + SGST 12 %; the scheme (1 free on 10) gives 2 free.
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("Submit Order"))
        compose.onNodeWithText("2 boxes + 5 strips (25 strips)").assertExists()
        compose.onNodeWithText("Free: 2 strips").assertExists()
        compose.onNodeWithText("Grand total: ₹588.00").assertExists()
        compose.onNodeWithText("Submit Order").performClick()
        waitFor("placed")

        val order = StandIn.store.orders.single()
        assertEquals(listOf(525.0, 63.0, 588.0), listOf(order.subtotal, order.taxTotal, order.grandTotal))
        assertEquals(175, StandIn.store.orderProducts.first { it.id == 301 }.stock)
        val today = LocalDate.now(ZoneId.of("Asia/Kolkata")).toString()
        val listed = runBlocking { OrderListResponseFetcher("E1001", token, today, "All").fetch() }
        assertEquals(listOf(order.orderId), listed.entries.map { it.orderId })
        assertEquals(588.0, listed.totalAmount, 0.001)
        val yesterday = runBlocking { OrderListResponseFetcher("E1001", token, LocalDate.parse(today).minusDays(1).toString(), "All").fetch() }
        assertEquals(0, yesterday.totalOrders)
    }

}
