/*
 * Tests product returns and samples against the StandIn store, through the screens and through
 * direct API calls. openGlycometDialog carries a return from the invoice number to the quantity
 * dialog of one invoice line. The return tests check that box and strip quantities are converted
 * to strips, that the returnable maximum is enforced, and that a quarantine line can be approved
 * into the employee's stock. The sample test gives boxes and checks that the stock falls. call and
 * submit reach the API directly, either to seed returns or to read back what the screens created.
 */
package com.example.myapplication.ui

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTextInput
import backend.StandIn
import com.example.myapplication.api.AuthService
import com.example.myapplication.api.ProductReturnInvoiceLine
import com.example.myapplication.api.ProductReturnItemPayload
import com.example.myapplication.api.ProductReturnPackUnit
import com.example.myapplication.api.ProductReturnRequest
import com.example.myapplication.api.ProductReturnSubmitPayload
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReturnsAndSamplesTest {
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
     * A single request type carries every action; only payload or salesReturnId is filled,
     * depending on the action.
     */
    private fun call(action: String, payload: ProductReturnSubmitPayload? = null, id: Int? = null) = runBlocking {
        AuthService.api.productReturn(ProductReturnRequest("E1001", token, action, payload = payload, salesReturnId = id))
    }

    /**
     * Submits one line of invoice HK111126001 as whole boxes plus loose strips.
     */
    private fun submit(orderListId: Int, boxes: Int, loose: Int) =
        call("submit", ProductReturnSubmitPayload("HK111126001", items = listOf(ProductReturnItemPayload(orderListId, boxes, loose))))

    /** Opens invoice HK111126001 from its number and the Glycomet line's quantity dialog. */
    private fun openGlycometDialog() {
        compose.setContent { ProductReturnScreen("E1001", token, onBack = {}) }
        waitFor("No returns on this day.")
        compose.onNodeWithText("New product return").performClick()
        compose.onNode(hasSetTextAction()).performTextInput("HK111126001")
        // Clicks the clickable node inside the search field, which starts the invoice lookup for
        // the typed number.
        compose.onNode(hasClickAction() and hasAnyAncestor(hasSetTextAction())).performClick()
        waitFor("Sharma Medical Store")
        compose.onNodeWithText("Sharma Medical Store", substring = true).performClick()
        waitFor("Find product")
        compose.onNodeWithText("Find product").performClick()
        compose.onNode(hasSetTextAction()).performTextInput("Glyco")
        compose.onNodeWithText("Add").performClick()
        // This text shows the dialog is open for a line with 3 boxes returnable.
        waitFor("Max returnable: 3 boxes")
    }

    @Test
    fun aReturnIsCreatedFromAnInvoiceInBoxesAndStripsAndListsUnderToday() {
        openGlycometDialog()
        // With 10 strips per box, 1.5 boxes splits into 1 box and 5 strips.
        compose.onNode(hasSetTextAction() and hasText("Quantity")).performTextInput("1.5")
        compose.onNodeWithText("= 1 box + 5 strips", substring = true).assertExists()
        compose.onNodeWithText("Near expiry").performScrollTo().performClick()
        compose.onNodeWithText("Add to return").performScrollTo().performClick()
        // The summary and the create button may be below the screen, so the list is scrolled to
        // each before asserting or clicking.
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("1.5 Box · Near expiry"))
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Create Return with self pickup"))
        compose.onNodeWithText("Create Return with self pickup").performClick()
        waitFor("SR-0001")
        val detail = call("detail", id = 1).salesReturn!!
        // Stored in strips: 1.5 × 10 = 15.
        assertEquals(15, detail.quarantine.single().qtyStrips)
    }

    @Test
    fun aQuantityOverTheReturnableMaxIsRefused() {
        openGlycometDialog()
        // 4 boxes is above the maximum of 3, so the line is refused and not added.
        compose.onNode(hasSetTextAction() and hasText("Quantity")).performTextInput("4")
        compose.onNodeWithText("Add to return").performScrollTo().performClick()
        compose.onNodeWithText("Only 3 boxes", substring = true).performScrollTo().assertExists()
        // The stand-in holds the same limit against the returns it already keeps: 30 strips, then not one more.
        assertEquals(true, submit(5101, 3, 0).success)
        assertEquals("Only 0 Strip of Glycomet 500 Tablet can be returned.", submit(5101, 0, 1).message)
    }

    @Test
    fun aQuarantineLineIsApprovedForMyStock() {
        // Seeds a return of 4 loose strips over the API before composing, so the list already
        // shows SR-0001 when the screen loads.
        submit(5102, 0, 4)
        compose.setContent { ProductReturnScreen("E1001", token, onBack = {}) }
        waitFor("SR-0001")
        compose.onNodeWithText("SR-0001").performClick()
        waitFor("Quality: Pending inspection")
        compose.onNodeWithText("Approved for my stock").performClick()
        waitFor("Quality: Approved for my stock")
        val detail = call("detail", id = 1).salesReturn!!
        // Approval clears the pending inspection count and sends the stock to the employee.
        assertEquals(0, detail.pendingInspect)
        assertEquals("employee_stock", detail.stockDestination)
    }

    @Test
    fun returnQuantitiesConvertToStrips() {
        val line = ProductReturnInvoiceLine(
            orderListId = 1, billedUom = "box", unitLabel = "Strip", packing = "10x10", stripsPerBox = 10,
            packUnits = listOf(ProductReturnPackUnit("strip", "Strip"), ProductReturnPackUnit("box", "Box", 10)),
        )
        // A line billed in boxes defaults to the Box unit.
        assertEquals("Box", defaultReturnUnit(line))
        // The Box pack unit has 10 strips: 1.5 × 10 = 15 and 7 strips stay 7.
        assertEquals(15, returnBaseQty(line, 1.5, "Box"))
        assertEquals(7, returnBaseQty(line, 7.0, "Strip"))
        // Without pack units: a box counts the packing's strips; a line billed in strips defaults to strips.
        val plain = line.copy(packUnits = emptyList(), billedUom = "strip", stripsPerBox = 0)
        assertEquals("Strip", defaultReturnUnit(plain))
        assertEquals(listOf("Strip", "Box"), returnUnits(plain))
        // With no pack units and stripsPerBox 0, the box size comes from the packing "10x10": 2 ×
        // 10 = 20.
        assertEquals(20, returnBaseQty(plain, 2.0, "Box"))
        // A packing that gives no strip count, such as a volume, offers no Box unit.
        assertFalse(returnUnits(plain.copy(packing = "100 ml")).contains("Box"))
    }

    @Test
    fun samplesAreGivenInBoxesAndTheStockFalls() {
        compose.setContent { SampleGiveScreen("E1001", token, onBack = {}) }
        waitFor("Glycomet 500 Tablet")
        compose.onNodeWithText("Glycomet 500 Tablet").performClick()
        // Chooses Box so that the quantity typed is counted in boxes of 10 strips.
        compose.onNodeWithText("Box").performClick()
        // 60 strips in stock: 7 boxes of 10 are refused, 2 boxes go in the cart.
        compose.onNode(hasSetTextAction() and hasText("Quantity")).performTextInput("7")
        compose.onNodeWithText("Add to cart").performClick()
        compose.onNodeWithText("Only 60 Strip left.").assertExists()
        // Replaces the refused 7 instead of appending to it.
        compose.onNode(hasSetTextAction() and hasText("Quantity")).performTextReplacement("2")
        compose.onNodeWithText("Add to cart").performClick()
        compose.onNode(hasSetTextAction() and hasText("Given to (name)")).performTextInput(" Dr. Rao ")
        compose.onNodeWithText("Give samples").performClick()
        waitFor("Sample given")
        // 60 − 2 × 10 = 40 strips left, read back through the sample search call.
        assertEquals(40, runBlocking { sampleSearchCall("E1001", token, "foc", "") }.items.single().qty)
    }
}
