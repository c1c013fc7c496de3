/*
 * Checks the material screens against the StandIn store: the summary's filters and search, opening
 * an item statement, the order list's kind and status chips, and receiving a DISP order item by
 * item. The stock rules of the summary items are also checked directly on hand-built DTOs, with no
 * UI. Every UI test opens a session in start and stops StandIn in stop, so each test begins from
 * the store's seeded data. MainLooperToast lets the screens toast from a thread that has no
 * looper.
 */
package com.example.myapplication.ui

import android.os.Looper
import android.widget.Toast
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import backend.StandIn
import com.example.myapplication.FocOrderDetailScreen
import com.example.myapplication.api.MaterialSummaryBatchDto
import com.example.myapplication.api.MaterialSummaryItemDto
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowToast

/**
 * The screens toast a call's answer from their own scope after its IO work: on the device that scope resumes on the
 * main thread, under the rule's unconfined test dispatcher on the IO thread, which has no looper for the Toast.
 */
@Implements(Toast::class)
class MainLooperToast : ShadowToast() {
    /**
     * A toast asked for without a looper gets the main looper instead of failing for lack of one
     * on the calling thread. A looper that is passed in is kept as given.
     */
    @Implementation
    protected fun getLooper(looper: Looper?): Looper = looper ?: Looper.getMainLooper()
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [MainLooperToast::class])
class MaterialScreensTest {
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

    /**
     * Matches the whole text, not a substring, unlike waitFor.
     */
    private fun gone(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty()

    private fun shown(text: String) = !gone(text)

    /** Whether the summary's list holds the item, scrolling to it if it is below the screen. */
    private fun listed(name: String) =
        runCatching { compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText(name)) }.isSuccess

    @Test
    fun summaryListsStockFiltersAndSearches() {
        compose.setContent { MaterialSummaryScreen("E1001", token, onBack = {}) }
        waitFor("Glimepiride 2mg Tablets")
        // No stock left: not listed.
        assertTrue(listed("Glucometer Demo Kit") && !listed("Diabetes Leaflet"))
        // DISP narrows the list to items with sellable stock, so the kit that has only FOC stock
        // drops out.
        compose.onNodeWithText("DISP").performClick()
        assertTrue(listed("Glimepiride 2mg Tablets") && !listed("Glucometer Demo Kit"))
        compose.onNodeWithText("FOC").performClick()
        assertTrue(listed("Glucometer Demo Kit") && !listed("Glimepiride 2mg Tablets"))
        compose.onNodeWithText("All").performClick()
        // The search input filters on a substring, here lower case against a title-case name, and
        // the list may update after a delay, hence the waitUntil below.
        compose.onNode(hasSetTextAction()).performTextInput("gluco")
        compose.waitUntil(30_000) { !listed("Glimepiride 2mg Tablets") }
        assertTrue(listed("Glucometer Demo Kit"))
    }

    @Test
    fun itemOpensItsStatement() {
        compose.setContent { MaterialSummaryScreen("E1001", token, onBack = {}) }
        waitFor("Glimepiride 2mg Tablets")
        compose.onNodeWithText("Glimepiride 2mg Tablets").performClick()
        waitFor("Invoice ORD-2412-001")
        compose.onNodeWithText("Item statement").assertExists()
    }

    @Test
    fun stockRules() {
        // Only the batch number, expiry and DISP quantity matter to these rules; the other DTO
        // fields keep their defaults.
        fun batch(no: String, exp: String, disp: Int) = MaterialSummaryBatchDto(batchNo = no, expiration = exp, dispQty = disp)
        val b1 = batch("A", "2027-01-31", 5)
        val b2 = batch("B", "2027-06-30", 0)
        // b3 has stock but an empty batch number, and b2 has a number but zero stock.
        val b3 = batch("", "2027-03-31", 4)
        val b4 = batch("D", "2027-12-31", 2)
        val selling = MaterialSummaryItemDto(productId = 1, materialCategory = "selling_product", dispQty = 11, focQty = 3, batches = listOf(b1, b2, b3, b4))
        // Live DISP batches: stock and a batch number, in order.
        assertEquals(listOf(b1, b4), selling.liveDispBatches())
        // On a selling product, All counts only dispQty (11), not 11 + 3.
        assertEquals(11, selling.qtyFor(MsStockFilter.All))
        assertEquals(3, selling.qtyFor(MsStockFilter.Foc))
        // Not a selling product: All shows the FOC qty.
        assertEquals(3, selling.copy(materialCategory = "promotional").qtyFor(MsStockFilter.All))
        val all = listOf(b1, b2, b3, b4)
        // Among these four, b1 (earliest expiry with stock) is Old, b4 (latest) is New, and the
        // zero-stock b2 is Older.
        assertEquals("Old stock", msStockLabel(all, b1))
        assertEquals("New stock", msStockLabel(all, b4))
        assertEquals("Older stock", msStockLabel(all, b2))
        // A batch that is the only one in its list counts as New.
        assertEquals("New stock", msStockLabel(listOf(b1), b1))
        // A blank expiry also gives New.
        assertEquals("New stock", msStockLabel(all, batch("E", " ", 1)))
    }

    @Test
    fun listFiltersByKindAndStatus() {
        compose.setContent { MaterialOrderListScreen("E1001", token, onBack = {}) }
        waitFor("FOC-2412-001")
        // Chip labels carry their counts, so this text must match the seeded number of DISP orders
        // exactly.
        compose.onNodeWithText("DISP · 1").performClick()
        compose.waitForIdle()
        assertTrue(shown("DISP-2412-014") && !shown("FOC-2412-001"))
        compose.onNodeWithText("FOC · 2").performClick()
        // The status chip applies on top of the FOC kind chip chosen just before.
        compose.onNodeWithText("Received 1").performClick()
        compose.waitForIdle()
        assertTrue(shown("FOC-2411-009") && !shown("FOC-2412-001") && !shown("DISP-2412-014"))
    }

    @Test
    fun markingEveryItemReceivedReceivesTheOrder() {
        compose.setContent { FocOrderDetailScreen("E1001", token, "DISP-2412-014", onBack = {}) }
        // The order has two unreceived items. Each pass waits for the button count to drop, from 2
        // to 1 - 0 = 1 on the first pass and then to 1 - 1 = 0 on the second.
        repeat(2) { left ->
            waitFor("Mark received")
            // Scrolls first, because the item rows may lie below the visible part of the detail
            // screen.
            compose.onAllNodesWithText("Mark received").onFirst().performScrollTo().performClick()
            waitFor("Confirm")
            compose.onNodeWithText("Confirm").performClick()
            compose.waitUntil(30_000) { compose.onAllNodesWithText("Mark received").fetchSemanticsNodes().size == 1 - left }
        }
        waitFor("Received")
        // Reads the store itself, so this checks what the server recorded rather than what the
        // screen shows.
        val order = StandIn.store.focOrders.first { it.focOrderId == "DISP-2412-014" }
        assertEquals("Received", order.status)
        // The received quantity is now the employee's sellable stock.
        assertEquals(40, StandIn.store.stock.first { it.productId == 101 }.batches.first { it.batchNo == "GL2407" }.dispQty)
    }
}
