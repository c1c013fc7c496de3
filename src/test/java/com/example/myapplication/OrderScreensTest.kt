/*
 * Exercises ordering end to end: the order screen builds a cart and submits it, and the home tiles
 * then show the new sale and due. Other tests change an order line's status, save and share its
 * invoice PDF, and pick and upload a signed receive copy that is scanned for a seal and a
 * signature. Orders are placed either through the screens or straight through AuthService.api.
 * Results are read back from StandIn.store and the app's own fetch helpers. Native graphics mode
 * is on so that bitmaps drawn on a Canvas hold real pixels for mark detection.
 */
package com.example.myapplication

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import androidx.activity.compose.LocalActivityResultRegistryOwner
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.ActivityResultRegistryOwner
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.CompositionLocalProvider
import androidx.core.app.ActivityOptionsCompat
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import backend.StandIn
import backend.invoicePdf
import com.example.myapplication.api.AuthService
import com.example.myapplication.api.SessionHeartbeatKeeper
import com.example.myapplication.api.SubmitOrderLineItem
import com.example.myapplication.api.SubmitOrderRequest
import com.example.myapplication.util.ReceiveCopyHelper
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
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
    fun stop() {
        SessionHeartbeatKeeper.stop()
        StandIn.stop()
    }

    private fun waitFor(text: String) = compose.waitUntil(30_000) {
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun orderTakenThroughSearchQuantityAndCartIsStoredWithItsTotalsAndListedByDate() {
        compose.setContent { OrderScreen("E1001", token, onBack = {}, employeeName = "Asha Verma") }
        // Retailer: PTR 21.00 x 25 strips, CGST + SGST 12 %; the scheme (1 free on 10) gives 2 free.
        fillParacipOrderForSharma(25)
        compose.onNodeWithText("2 boxes + 5 strips (25 strips)").assertExists()
        compose.onNodeWithText("Free: 2 strips").assertExists()
        // 21.00 × 25 gives a 525.00 subtotal; 12 % of it is 63.00 tax, 588.00 in all, and the free
        // strips add nothing to the price.
        compose.onNodeWithText("Grand total: ₹588.00").assertExists()
        compose.onNodeWithText("Submit Order").performClick()
        waitFor("placed")

        val order = StandIn.store.orders.last()
        // The stored totals match the figures the screen showed.
        assertEquals(listOf(525.0, 63.0, 588.0), listOf(order.subtotal, order.taxTotal, order.grandTotal))
        assertEquals(175, StandIn.store.orderProducts.first { it.id == 301 }.stock)
        // Today is taken in Asia/Kolkata: the Pending list for that date must hold only the new
        // order, and the list for the day before holds none.
        val today = LocalDate.now(ZoneId.of("Asia/Kolkata")).toString()
        val listed = runBlocking { OrderListResponseFetcher("E1001", token, today, "Pending").fetch() }
        assertEquals(listOf(order.orderId), listed.entries.map { it.orderId })
        assertEquals(588.0, listed.totalAmount, 0.001)
        val yesterday = runBlocking { OrderListResponseFetcher("E1001", token, LocalDate.parse(today).minusDays(1).toString(), "All").fetch() }
        assertEquals(0, yesterday.totalOrders)
    }

    /** Through App: an order taken (20 × Paracip at ₹21.00 + 12 % = ₹470.40) joins today's sales and the dues; a seeded due invoice opens its order. */
    @Test
    fun anOrderTakenInTheAppShowsInTheSalesAndBecomesDue() {
        // Saving a login for the session opened in start lets App begin already signed in, past
        // the login screen.
        PersistedLoginSession("E1001", "Asha Verma", StandIn.store.sessions.single().sessionId, token, "dev")
            .save(RuntimeEnvironment.getApplication())
        passAttendanceGate()
        compose.setContent { App() }
        waitFor("E1001")
        openTile("New Order")
        fillParacipOrderForSharma(20)
        compose.onNodeWithText("Submit Order").performClick()
        waitFor("placed")
        val orderId = StandIn.store.orders.last().orderId
        compose.onNodeWithContentDescription("Back").performClick()

        openTile("Monthly Sales")
        waitFor("$orderId · Sharma Medical Store")
        waitFor("₹873.60")
        compose.onNodeWithContentDescription("Back").performClick()
        openTile("Analytics")
        waitFor("₹873.60")
        waitFor("3 (1)")
        compose.onNodeWithContentDescription("Back").performClick()

        openTile("Payment Due")
        // The customer's seeded due of 15700.00 plus this order's 470.40 gives 16170.40.
        waitFor("Due ₹16170.40")
        compose.onNodeWithText("Sharma Medical Store").performClick()
        // The new order is listed among the customer's invoices, so it became due as soon as it
        // was placed.
        waitFor(orderId)
        // The seeded invoice ORD-2411-031 opens an order whose lines include Paracetamol 650.
        compose.onNodeWithText("ORD-2411-031", substring = true).performClick()
        waitFor("Paracetamol 650")
    }

    /** In the order screen: Sharma Medical Store, [strips] of Paracip 500 Tablet in the cart, scrolled to Submit Order. */
    private fun fillParacipOrderForSharma(strips: Int) {
        compose.onNodeWithText("Search customer").performTextInput("Sharma")
        compose.onNodeWithText("Find").performClick()
        waitFor("Sharma Medical Store")
        compose.onNodeWithText("Sharma Medical Store").performClick()
        compose.onNodeWithText("Search product").performTextInput("Paracip")
        compose.onNodeWithText("Search").performClick()
        waitFor("Paracip 500 Tablet")
        // onNodeWithText needs exactly one match, so the product search must list a single Add
        // button; the dialog that follows takes the quantity in strips.
        compose.onNodeWithText("Add").performClick()
        compose.onNodeWithText("Quantity").performTextInput(strips.toString())
        compose.onNodeWithText("OK").performClick()
        // The cart sits in a scrolling column, so scrolling to Submit Order brings the totals and
        // the button into view.
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("Submit Order"))
    }

    private fun openTile(title: String) {
        // Home tiles sit in a scrolling list, so the tile is scrolled to first; requiring a click
        // action picks the tile over other text with the same title.
        compose.onNode(hasScrollAction()).performScrollToNode(hasText(title))
        compose.onNode(hasText(title) and hasClickAction()).performClick()
    }

    private fun placeOrder(): String = runBlocking {
        // Submits through the API without any screen: 4 base units of product 302 for customer
        // 501, at 248.00 plus 29.76 tax (12 %), 277.76 in all. The returned id must not be null.
        AuthService.api.submitOrder(
            SubmitOrderRequest(
                "E1001", token, "C-1001", 501, "Sharma Medical Store", "Retailer", "Asha Verma",
                listOf(SubmitOrderLineItem(302, "Coughrest Syrup 100ml", 4, "base")), 248.0, 29.76, 277.76,
            )
        ).orderId!!
    }

    @Test
    fun openedOrderChangesAnItemsStatus() {
        val orderId = placeOrder()
        compose.setContent { OrderListScreen("E1001", token, onBack = {}) }
        waitFor(orderId)
        compose.onNodeWithText(orderId).performClick()
        waitFor("Coughrest Syrup 100ml")
        compose.onNodeWithText("Delivered").performClick()
        compose.onNodeWithText("Save").performClick()
        // The status is first awaited in the store; the screen is then polled until two nodes read
        // Delivered.
        compose.waitUntil(30_000) { StandIn.store.orders.last().lines.single().status == "Delivered" }
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Delivered").fetchSemanticsNodes().size == 2 }
    }

    @Test
    fun theInvoicePdfOfAStoredOrderIsDownloadedAndShared() {
        val orderId = placeOrder()
        compose.setContent { OrderDetailScreen("E1001", token, orderId, onBack = {}) }
        waitFor("Coughrest Syrup 100ml")
        compose.onNodeWithText("Invoice PDF").performClick()
        waitFor("invoice_$orderId.pdf")
        // The PDF is written to invoices/ under the app cache and named after the order id;
        // reading it as text is enough because the checks look only for its header and plain
        // strings.
        val pdf = File(RuntimeEnvironment.getApplication().cacheDir, "invoices/invoice_$orderId.pdf").readText()
        assertTrue(pdf.startsWith("%PDF-") && "Invoice no: $orderId" in pdf && "Grand total: 277.76" in pdf)
        compose.onNodeWithText("Share").performClick()
        // Sharing starts a chooser whose EXTRA_INTENT wraps the real send intent; that inner
        // intent carries the PDF type and a stream URI ending in the file name.
        val send = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("application/pdf", send.type)
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java).toString().endsWith("invoice_$orderId.pdf"))
    }

    /** A signed and sealed page: a blue stamp in the middle and a pen stroke at the foot. */
    private fun signedPage(): Bitmap = Bitmap.createBitmap(600, 850, Bitmap.Config.ARGB_8888).apply {
        eraseColor(Color.WHITE)
        Canvas(this).apply {
            drawCircle(300f, 450f, 60f, Paint().apply { color = Color.rgb(40, 60, 200) })
            drawLine(150f, 780f, 450f, 760f, Paint().apply { color = Color.BLACK; strokeWidth = 4f })
        }
    }

    @Test
    fun aPickedReceiveCopyIsUploadedAndKeptAndItsMarksAreFoundFromThePixels() {
        val orderId = placeOrder()
        // The scan: the stand-in's receive copy (PdfDocument and PdfRenderer have no native side under Robolectric).
        val scan = File.createTempFile("scan", ".pdf").apply { writeBytes(invoicePdf(StandIn.store.orders.last(), true)) }
        // Answers every launch at once with the scan's file URI, so the screen's picker never
        // opens a real document chooser.
        val picker = object : ActivityResultRegistryOwner {
            override val activityResultRegistry = object : ActivityResultRegistry() {
                @Suppress("UNCHECKED_CAST")
                override fun <I, O> onLaunch(code: Int, contract: ActivityResultContract<I, O>, input: I, options: ActivityOptionsCompat?) {
                    // The cast is unchecked because the registry is generic over any contract; the
                    // screen's picker receives the Uri.
                    dispatchResult(code, Uri.fromFile(scan) as O)
                }
            }
        }
        compose.setContent {
            // Providing the owner through LocalActivityResultRegistryOwner makes launchers
            // registered inside the screen use the registry above.
            CompositionLocalProvider(LocalActivityResultRegistryOwner provides picker) { OrderDetailScreen("E1001", token, orderId, onBack = {}) }
        }
        waitFor("Coughrest Syrup 100ml")
        compose.onNodeWithText("Pick PDF").performScrollTo().performClick()
        waitFor("PDF ready")
        compose.onNodeWithText("Upload").performClick()
        waitFor("Signed copy uploaded")
        // The store keeps exactly the bytes of the picked file, and the status fetch then reports
        // the copy as uploaded.
        assertTrue(StandIn.store.orders.last().receiveCopy!!.contentEquals(scan.readBytes()))
        assertTrue(runBlocking { ReceiveCopyHelper.fetchStatus("E1001", token, orderId) }.uploaded)

        val blank = Bitmap.createBitmap(600, 850, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        // Mark detection works from pixels alone: the drawn page must yield both a seal and a
        // signature, and a plain white page neither.
        val marks = runBlocking { listOf(signedPage(), blank).map { ReceiveCopyHelper.verifySealAndSignature(listOf(it)) } }
        assertEquals(listOf(true to true, false to false), marks.map { it.sealFound to it.signatureFound })
    }
}
