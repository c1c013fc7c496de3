/*
 * Tests collecting customer dues: the due list and its invoices, cash and cheque payments, payment
 * links, Cashfree checkout, the UPI QR, the cash wallet with its settlements, and the month's
 * collections on reports. Each test starts StandIn with a session for E1001 and composes a screen
 * inside a ComponentActivity. The swipe-to-pay control submits each payment. Results are checked
 * in StandIn.store, where markLinkPaid and markSettlementPaid complete a payment from outside the
 * app. The due helper sums what each customer still owes.
 */
package com.example.myapplication

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.activity.ComponentActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeRight
import backend.StandIn
import backend.markLinkPaid
import backend.markSettlementPaid
import backend.unpaid
import com.cashfree.pg.api.CFPaymentGatewayService
import com.example.myapplication.api.AuthService
import com.example.myapplication.api.CustomerSearchItemDto
import com.example.myapplication.api.SubmitOrderLineItem
import com.example.myapplication.api.SubmitOrderRequest
import com.example.myapplication.ui.CashfreeCheckoutActivity
import com.example.myapplication.ui.PaymentDueScreen
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PaymentsTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()
    private lateinit var token: String
    /**
     * Customer 501 with a credit balance of 15700, the same figure PaymentScreen is given as the
     * due.
     */
    private val sharma = CustomerSearchItemDto(id = 501, customerId = "C-1001", customerName = "Sharma Medical Store", mobile = "9811100011", creditBalance = "15700")

    @Before
    fun start() {
        StandIn.start()
        token = StandIn.store.openSession(StandIn.store.employee("E1001")!!, "dev").token
    }

    @After
    fun stop() {
        // The checkout success flag is a shared setting on the SDK type; resetting it stops a
        // paying test from affecting the next one.
        CFPaymentGatewayService.testPaymentSucceeds = false
        StandIn.stop()
    }

    private fun waitFor(text: String) = compose.waitUntil(30_000) {
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * Sums what is still unpaid over every stored order of the customer, so it falls as payments
     * are applied to invoices.
     */
    private fun due(id: Int) = StandIn.store.orders.filter { it.customer.id == id }.sumOf { it.unpaid() }

    private fun paymentScreen() = compose.setContent { PaymentScreen("E1001", token, sharma, 15700.0, "Asha Verma", onBack = {}) }

    /**
     * The pay control is a horizontal swipe tagged swipe_to_pay; it is scrolled into view before
     * the swipe.
     */
    private fun swipe() = compose.onNodeWithTag("swipe_to_pay").performScrollTo().performTouchInput { swipeRight() }

    @Test
    fun paymentDueListsCustomersAndACustomersInvoices() {
        compose.setContent { PaymentDueScreen("E1001", token, onBack = {}) }
        // Seeded data gives two customers with three unpaid invoices between them.
        waitFor("2 customers · 3 unpaid invoices")
        compose.onNodeWithText("Gupta Pharma Distributors").assertExists()
        compose.onNodeWithText("Sharma Medical Store").performClick()
        waitFor("ORD-2411-031")
        compose.onNodeWithText("ORD-2412-007", substring = true).assertExists()
    }

    @Test
    fun anInvoiceOpensItsOrder() {
        val orderId = runBlocking {
            AuthService.api.submitOrder(
                SubmitOrderRequest(
                    "E1001", token, "C-1001", 501, "Sharma Medical Store", "Retailer", "Asha Verma",
                    listOf(SubmitOrderLineItem(302, "Coughrest Syrup 100ml", 4, "base")), 248.0, 29.76, 277.76,
                )
            ).orderId!!
        }
        compose.setContent { PaymentDueScreen("E1001", token, onBack = {}) }
        waitFor("Sharma Medical Store")
        compose.onNodeWithText("Sharma Medical Store").performClick()
        waitFor(orderId)
        compose.onNodeWithText(orderId, substring = true).performScrollTo().performClick()
        waitFor("Coughrest Syrup 100ml")
    }

    @Test
    fun cashAndChequePaymentsReachTheStandInAndTheDueFalls() {
        compose.setContent { PaymentDueScreen("E1001", token, onBack = {}, employeeName = "Asha Verma") }
        waitFor("Sharma Medical Store")
        compose.onNodeWithText("Sharma Medical Store").performClick()
        waitFor("ORD-2411-031")
        compose.onNodeWithText("Collect payment").performClick()
        // The amount field starts at the full due, 15700.00; paying 5000 instead leaves 10700.
        compose.onNodeWithText("15700.00").performTextReplacement("5000")
        swipe()
        waitFor("Payment successful")
        compose.onNodeWithText("Updated credit balance: ₹10700.00").assertExists()
        assertEquals(10700.0, due(501), 0.001)
        // Cash goes into the collector's wallet: its seeded 2500 plus 5000 gives 7500.
        assertEquals(7500.0, StandIn.store.cashWallet.first { it.employeeId == "E1001" }.balance, 0.001)

        compose.onNodeWithText("Done").performClick()
        waitFor("Due ₹10700.00")
        compose.onNodeWithText("Sharma Medical Store").performClick()
        compose.onNodeWithText("Collect payment").performClick()
        compose.onNodeWithText("Cheque").performClick()
        // The field now starts at the new due, 10700.00, and a 700 cheque brings it down to 10000.
        compose.onNodeWithText("10700.00").performTextReplacement("700")
        compose.onNodeWithText("Cheque number").performTextReplacement("778899")
        compose.onNodeWithText("Bank name").performTextReplacement("State Bank")
        swipe()
        waitFor("Payment successful")
        assertEquals(10000.0, due(501), 0.001)
        assertTrue(StandIn.store.cashWallet.first { it.employeeId == "E1001" }.cheques.any { it.chequeNo == "778899" && it.amount == 700.0 })
    }

    @Test
    fun aPaymentCollectedTodayRaisesTheMonthsCollectionsOnReports() {
        // Flipping this flag recomposes the same content from the payment screen to reports.
        var reports by mutableStateOf(false)
        compose.setContent {
            if (reports) ReportsScreen("E1001", token, onBack = {}) else PaymentScreen("E1001", token, sharma, 15700.0, "Asha Verma", onBack = {})
        }
        compose.onNodeWithText("15700.00").performTextReplacement("1234.5")
        swipe()
        waitFor("Payment successful")
        reports = true
        waitFor("Collections")
        // Reports format the amount with grouping, so 1234.5 reads ₹1,234.50.
        compose.onNodeWithText("₹1,234.50").assertExists()
    }

    @Test
    fun thePaymentScreenRefusesBadAmountsAndChequeDetails() {
        paymentScreen()
        compose.onNodeWithText("15700.00").performTextReplacement("0")
        swipe()
        waitFor("Enter a valid amount.")
        compose.onNodeWithText("Cheque").performClick()
        // The amount field still holds the rejected 0, so it is found by that text.
        compose.onNodeWithText("0").performTextReplacement("100")
        swipe()
        waitFor("Enter the cheque number.")
        compose.onNodeWithText("Cheque number").performTextReplacement("123456")
        swipe()
        waitFor("Enter the bank name.")
        // None of the three refused attempts put a payment in the store.
        assertTrue(StandIn.store.payments.isEmpty())
    }

    @Test
    fun aPaymentLinkIsSentAndItsStatusRead() {
        paymentScreen()
        compose.onNodeWithText("Online").performClick()
        compose.onNodeWithText("Payment Link").performClick()
        swipe()
        waitFor("sent to 9811100011")
        val link = StandIn.store.paymentLinks.single()
        assertTrue(link.watched)
        compose.onNodeWithText("Check payment status").performClick()
        // Until the link is marked paid on the store, checking shows it ACTIVE; once paid, the
        // whole 15700 due is cleared.
        waitFor("Link ACTIVE")
        assertTrue(StandIn.store.markLinkPaid(link.linkId))
        compose.onNodeWithText("Check payment status").performClick()
        waitFor("Payment successful")
        assertEquals(0.0, due(501), 0.001)
    }

    /** Runs the checkout the screen started through the stand-in SDK and hands its result back. */
    private fun checkout(): Int {
        compose.onNodeWithText("Online").performClick()
        compose.onNodeWithText("Cashfree").performClick()
        swipe()
        // The screen starts the checkout for a result, so the test waits until such a start is
        // recorded.
        compose.waitUntil(30_000) { shadowOf(compose.activity).peekNextStartedActivityForResult() != null }
        val started = shadowOf(compose.activity).nextStartedActivityForResult
        // The recorded intent builds the checkout activity, and setup runs it to the point where
        // it has set its result; the result is then handed back to the screen on the UI thread.
        val checkout = Robolectric.buildActivity(CashfreeCheckoutActivity::class.java, started.intent).setup().get()
        val result = shadowOf(checkout)
        compose.runOnUiThread { shadowOf(compose.activity).receiveResult(started.intent, result.resultCode, result.resultIntent) }
        return result.resultCode
    }

    @Test
    fun aCashfreeCheckoutEndsUnpaidUnlessTheTestMakesItPay() {
        paymentScreen()
        assertEquals(Activity.RESULT_CANCELED, checkout())
        waitFor("Payment not completed")
        assertTrue(StandIn.store.payments.isEmpty())
        // A Cashfree order is still created for the unpaid attempt.
        assertFalse(StandIn.store.cashfreeOrders.single().paid)

        CFPaymentGatewayService.testPaymentSucceeds = true
        assertEquals(Activity.RESULT_OK, checkout())
        waitFor("Payment successful")
        assertEquals("Online", StandIn.store.payments.single().mode)
        // Each checkout creates its own order, so the second one, index 1, is the paid one.
        assertTrue(StandIn.store.cashfreeOrders[1].paid)
    }

    @Test
    fun theWalletShowsItsBalanceAndHistory() {
        compose.setContent { CashWalletScreen("E1001", token, onBack = {}) }
        waitFor("Wallet balance ₹2500.00")
        // Seeded wallet: a balance of 2500, one pending cheque of 5000, and a history with an
        // incoming and an outgoing entry.
        compose.onNodeWithText("Pending cheques: 1 (₹5000.00)").assertExists()
        waitFor("+ ₹1500.00 from Ravi Kumar")
        compose.onNodeWithText("- ₹4000.00 to Head Office Cashier").assertExists()
    }

    @Test
    fun theSettlementStatusIsPolledUntilPaid() {
        compose.setContent { CashWalletScreen("E1001", token, onBack = {}) }
        // The seeded settlement SET-2412-001 shows as waiting; after it is marked paid, the
        // screen's polling picks up the change and the balance drops to 0.
        waitFor("Waiting for payment")
        assertTrue(StandIn.store.markSettlementPaid("SET-2412-001"))
        waitFor("Payment successful! Wallet has been settled.")
        waitFor("Wallet balance ₹0.00")
    }

    @Test
    fun payOnlineCreatesASettlementOpensItsCheckoutAndEndsSettled() {
        // Seeded settlements are cleared so that the one Pay Online creates is the only entry.
        StandIn.store.upiSettlements.clear()
        compose.setContent { CashWalletScreen("E1001", token, onBack = {}) }
        waitFor("Wallet balance ₹2500.00")
        compose.onNodeWithText("Pay Online").performClick()
        waitFor("Waiting for payment")
        val settlement = StandIn.store.upiSettlements.single()
        // The settlement covers the whole 2500 balance.
        assertEquals(2500.0, settlement.amount, 0.001)
        val checkout = shadowOf(compose.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, checkout.action)
        // The checkout opens as a VIEW intent to StandIn's base URL followed by settle/ and the
        // settlement id.
        assertEquals("${StandIn.baseUrl}settle/${settlement.settlementId}", checkout.dataString)
        assertTrue(StandIn.store.markSettlementPaid(settlement.settlementId))
        waitFor("Payment successful! Wallet has been settled.")
        waitFor("Wallet balance ₹0.00")
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theUpiQrDialogShowsTheQrOfTheStandInsQrString() {
        paymentScreen()
        compose.onNodeWithText("Online").performClick()
        swipe()
        compose.waitUntil(30_000) { compose.onAllNodesWithContentDescription("UPI QR").fetchSemanticsNodes().isNotEmpty() }
        // The dialog's window drawn as the screen shows it, cut to the image.
        val window = ShadowDialog.getLatestDialog().window!!.decorView
        val shot = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
        compose.runOnUiThread { window.draw(Canvas(shot)) }
        // Bounds in window coordinates share the space of the dialog's drawn bitmap, so they crop
        // the QR image directly.
        val bounds = compose.onNodeWithContentDescription("UPI QR").fetchSemanticsNode().boundsInWindow
        val image = Bitmap.createBitmap(shot, bounds.left.toInt(), bounds.top.toInt(), bounds.width.toInt(), bounds.height.toInt())
        val pixels = IntArray(image.width * image.height).also { image.getPixels(it, 0, image.width, 0, 0, image.width, image.height) }
        // ZXing reads the ARGB pixels through a luminance source and a hybrid binarizer, and the
        // decoded text must equal the QR string the store issued.
        val decoded = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(image.width, image.height, pixels))))
        assertEquals(StandIn.store.paymentQrs.single().qrString, decoded.text)
    }
}
