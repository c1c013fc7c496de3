/*
 * Renders the sales screens one per test against StandIn's data for E1001. It waits for texts that
 * follow from the orders in the class comment, and it also checks the money formatter and the
 * sales comparator. shows() sets the content and then waits, in order, for each given text. One
 * test replaces StandIn routes with success replies that lack their lists, to check the empty
 * states.
 */
package com.example.myapplication

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.example.myapplication.api.MonthlyProductSale
import backend.StandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** E1001's store: today ORD-101 (10 × Paracetamol at ₹22.40 and 2 × Amoxicillin at ₹89.60 = ₹403.20) and a cancelled order. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class SalesScreensTest {
    @get:Rule
    val compose = createComposeRule()
    private lateinit var token: String

    @Before
    fun start() {
        StandIn.start()
        // Each test opens its own session after StandIn.start, so the token belongs to the store
        // started for that test.
        token = StandIn.store.openSession(StandIn.store.employee("E1001")!!, "dev").token
    }

    @After
    fun stop() = StandIn.stop()

    private fun shows(vararg texts: String, screen: @Composable () -> Unit) {
        compose.setContent(screen)
        // Texts match as substrings and each gets its own 30 s wait, so "₹403.20" also matches a
        // longer line that contains it.
        texts.forEach { text ->
            compose.waitUntil(30_000) { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }
        }
    }

    /**
     * ₹403.20 is 10 × ₹22.40 + 2 × ₹89.60 = ₹224.00 + ₹179.20.
     */
    @Test
    fun analyticsShowsTheMonthComputedFromOrders() =
        shows("₹403.20", "2 (1)", "50.0%") { AnalyticsScreen("E1001", token, onBack = {}) }

    /**
     * ₹224.00 equals the 10 × ₹22.40 Paracetamol line of ORD-101.
     */
    @Test
    fun reportsShowSalesByCategory() =
        shows("Analgesic", "₹224.00", "Pending requests") { ReportsScreen("E1001", token, onBack = {}) }

    /**
     * ₹20.16 is 5% of ₹403.20, the month's total, which is shown beside the ₹300.00 figure.
     */
    @Test
    fun targetShowsAchievementAndIncentive() =
        shows("Asha Verma", "₹300.00", "₹403.20", "₹20.16") { TargetScreen("E1001", token, onBack = {}) }

    @Test
    fun monthlySalesShowTodayAndTheMonthBreakdown() =
        shows("ORD-101 · Sharma Medical Store", "Paracetamol 650 × 10") { MonthlySalesScreen("E1001", token, onBack = {}) }

    @Test
    fun successRepliesWithoutTheirListsShowNothingListed() {
        // These replies report success but carry no lists, so each screen must show its empty
        // state rather than an error.
        StandIn.routes["app_showcase_products.php"] = { mapOf("success" to true) }
        StandIn.routes["app_monthly_sales.php"] = { mapOf("success" to true, "total_orders" to 0) }
        // The compose rule allows setContent only once per test, so a state flag swaps
        // ShowcaseScreen for MonthlySalesScreen inside the one composition.
        val monthly = mutableStateOf(false)
        shows("No products in the showcase.") {
            if (monthly.value) MonthlySalesScreen("E1001", token, onBack = {}) else ShowcaseScreen("E1001", token, onBack = {})
        }
        monthly.value = true
        // Finding "Average order" shows that the monthly screen rendered its summary from a reply
        // with zero orders.
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Average order").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun productInfoSearches() {
        shows("Vitamin D3 60K") { ProductInfoScreen("E1001", token, onBack = {}) }
        compose.onNodeWithText("Search products").performTextInput("amox")
        // Typing "amox" must drop Vitamin D3 60K from the list while Amoxicillin's ₹89.60 stays.
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Vitamin D3 60K").fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("₹89.60", substring = true).assertExists()
    }

    @Test
    fun showcaseSwitchesProductsAndListsImages() {
        shows("Fast relief") { ShowcaseScreen("E1001", token, onBack = {}) }
        // Product images are found by their content description, which here is the file name
        // pack.png.
        compose.waitUntil(30_000) { compose.onAllNodes(hasContentDescription("pack.png")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Amoxicillin 500").performClick()
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Broad spectrum").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun rateSelectionShowsBreakupAndScheme() {
        // The search field is present at once, so no waiting is done before typing into it.
        compose.setContent { RatesScreen("E1001", token, onBack = {}) }
        compose.onNodeWithText("Search product name or batch").performTextInput("para")
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Paracetamol 650").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Paracetamol 650").performClick()
        // No extra wait is needed after the click, because the test framework lets the UI go idle
        // before asserting.
        compose.onNodeWithText("₹20.00 / ₹22.40").assertExists()
        compose.onNodeWithText("Scheme 10 + 1").assertExists()
    }

    @Test
    fun moneyIsGroupedTheIndianWayAndSalesSortLargestFirst() {
        // 1234567.5 is grouped as 12,34,567: three digits on the right, then pairs. Paise always
        // take two places, and the minus sign comes before ₹.
        assertEquals("₹12,34,567.50", formatMoneyFull(1234567.5))
        assertEquals("₹999.00", formatMoneyFull(999.0))
        assertEquals("-₹1,500.00", formatMoneyFull(-1500.0))
        // Amounts 5, 50 and 20 sort to 50, 20 and 5, so the names come out as b, c and a.
        val sorted = listOf(MonthlyProductSale("a", 5.0), MonthlyProductSale("b", 50.0), MonthlyProductSale("c", 20.0))
            .sortedWith(SalesAmountDescendingComparator())
        assertEquals(listOf("b", "c", "a"), sorted.map { it.productName })
    }
}
