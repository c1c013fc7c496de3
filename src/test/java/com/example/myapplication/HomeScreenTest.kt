/*
 * Checks HomeScreen against StandIn's store as seeded for E1001. It covers the badge numbers on
 * the tiles, the ids the tiles report through onSelect, and the cash wallet's attention flag. A
 * tile is found by scrolling the home screen to its title and taking the clickable node with that
 * text, and badges are awaited by retrying that lookup. The bell test seeds the wallet itself and
 * calls refreshWalletNeedsBell directly with a plain state.
 */
package com.example.myapplication

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import backend.CashWallet
import backend.StandIn
import backend.WalletCheque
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
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class HomeScreenTest {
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
     * Lower tiles start off screen, so the scrollable container is scrolled to the title before
     * the clickable node holding it is returned.
     */
    private fun tile(title: String): SemanticsNodeInteraction {
        compose.onNode(hasScrollAction()).performScrollToNode(hasText(title))
        return compose.onNode(hasText(title) and hasClickAction())
    }

    private fun waitFor(title: String, badge: String) = compose.waitUntil(30_000) {
        // runCatching turns a failed assertion into false, so the wait keeps polling until the
        // badge text has loaded.
        runCatching { tile(title).assert(hasText(badge)) }.isSuccess
    }

    @Test
    fun homeShowsTheBadgeCountsTheStoreHolds() {
        compose.setContent { HomeScreen("E1001", token, onSelect = {}) }
        // Seeded for E1001: 2 FOC orders not received, 3 unpaid invoices, 4 unread announcements,
        // 1 reminder due, cash and a cheque in the wallet.
        waitFor("Materials", "2")
        waitFor("Payment Due", "3")
        waitFor("Announcements", "4")
        waitFor("Reminders", "1")
        // The wallet tile is checked for its attention description, not for a count.
        tile("Cash Wallet").assert(hasContentDescription("Needs attention"))
    }

    @Test
    fun eachTileOpensItsScreenAndBackReturnsHome() {
        val titles = listOf(
            "New Order", "Orders", "Payment Due", "Cash Wallet", "Materials", "Samples", "Returns", "Customers", "Doctors",
            "Mark Visit", "Announcements", "Reminders", "What's New", "HR Portal", "Complaints", "Requests", "Analytics",
            "Reports", "Target", "Monthly Sales", "Product Info", "Showcase", "Rates", "Profile",
        )
        val selected = mutableListOf<String>()
        var screen by mutableStateOf<String?>(null)
        compose.setContent {
            when (screen) {
                // Like App: a screen not landed yet isn't routed, so its tile leaves home showing.
                null -> HomeScreen("E1001", token, onSelect = { selected += it; if (it == "profile") screen = it })
                "profile" -> ProfileScreen("E1001", token, onBack = { screen = null }, onLogout = {})
            }
        }
        // Only profile changes the screen, and it is tapped last, so every earlier tap happens on
        // home and is recorded.
        titles.forEach { tile(it).performClick() }
        compose.onNodeWithText("Change access code").assertExists()
        compose.onNodeWithContentDescription("Back").performClick()
        compose.onNodeWithText("Welcome back").assertExists()
        // The ids arrive in tap order, one per tile, as onSelect reported them.
        assertEquals(
            listOf(
                "orders", "order_list", "payment_due", "drawer", "material_summary", "sample_give", "product_return",
                "customers", "doctors", "visit", "notif_options", "favourites", "new_features", "hr_portal", "complaints",
                "business_request", "analytics", "reports", "target", "monthly_sales", "product_info", "showcase", "rates",
                "profile",
            ),
            selected,
        )
    }

    @Test
    fun walletBellRingsForCashOrChequesOnly() {
        val bell = mutableStateOf(false)
        // Replaces the wallet with a single entry whose two amounts both equal gross, plus one
        // cheque per pair, then reads the bell after a refresh.
        fun bellFor(gross: Double, vararg cheques: Pair<Double, String>): Boolean {
            StandIn.store.cashWallet.clear()
            StandIn.store.cashWallet += CashWallet(
                "E1001", gross, gross, cheques.mapTo(mutableListOf()) { WalletCheque("1", "C", it.first, it.second) },
            )
            runBlocking { refreshWalletNeedsBell("E1001", token, bell) }
            return bell.value
        }
        // Positive cash rings the bell; zero cash with no cheques does not.
        assertEquals(true, bellFor(2500.0))
        assertEquals(false, bellFor(0.0))
        // A cheque rings the bell even at 0.0, whether it is pending or held.
        assertEquals(true, bellFor(0.0, 0.0 to "pending"))
        assertEquals(true, bellFor(0.0, 800.0 to "held"))
        // Negative cash with no cheques stays silent, the same as zero.
        assertEquals(false, bellFor(-5.0))
    }
}
