/*
 * Drives HrPortalScreen as E1001 against StandIn. A module is opened by its label and its fields
 * are typed into by position; the test then checks the store, the started service intent or the
 * loaded WebView URL. The Android compose rule provides a real activity, whose view tree is
 * searched for the policy WebView. HrCalendarTest checks, without any screen, how attendance days
 * are parsed and laid out into month cells.
 */
package com.example.myapplication

import android.webkit.WebView
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performTextClearance
import backend.StandIn
import com.example.myapplication.api.HrProAttendanceDay
import com.example.myapplication.location.TravelTrackingService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.YearMonth

/** The HR portal's modules against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class HrPortalTest {
    /**
     * An activity rule is used instead of a bare compose rule so that compose.activity is
     * available for the WebView search.
     */
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()
    private lateinit var token: String

    @Before
    fun start() {
        StandIn.start()
        token = StandIn.store.openSession(StandIn.store.employee("E1001")!!, "dev").token
    }

    /** The portal loads today's punch when it opens. */
    private fun portal() = compose.setContent { HrPortalScreen("E1001", token, onBack = {}) }

    @After
    fun stop() = StandIn.stop()

    private fun waitForText(text: String) =
        compose.waitUntil(30_000) { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    private fun back() = compose.onNodeWithContentDescription("Back").performClick()

    private fun open(module: String) = compose.onNodeWithText(module).performScrollTo().performClick()

    /**
     * Fields are filled by index in on-screen order, so the arguments must follow the form's field
     * order.
     */
    private fun type(vararg texts: String) =
        texts.forEachIndexed { i, t -> compose.onAllNodes(hasSetTextAction())[i].performTextInput(t) }

    @Test
    fun punchOutRecordsTheTimeAndStopsTracking() {
        // Today's open punch, after which the portal offers Punch Out.
        val punch = punchInToday("E1001")
        portal()
        waitForText("Punch Out")
        compose.onNodeWithText("Punch Out").performClick()
        waitForText("Punched out")
        assertNotNull(punch.punchOutTime)
        val app = RuntimeEnvironment.getApplication()
        // Robolectric records started services, and the next one must be the stop intent for
        // tracking.
        assertEquals(TravelTrackingService.ACTION_STOP, shadowOf(app).nextStartedService.action)
    }

    @Test
    fun monthlyAttendanceShowsTheMonthFromThePunches() {
        punchInToday("E1001")
        portal()
        open("Monthly Attendance")
        waitForText("Present: ")
        // Counts E1001's stored punches whose date starts with this year-month, e.g. 2026-12; the
        // screen must show that number as Present.
        val present = StandIn.store.attendance.count { it.employeeId == "E1001" && it.date.startsWith(YearMonth.now().toString()) }
        compose.onNodeWithText("Present: $present", substring = true).assertExists()
    }

    @Test
    fun leaveWithinBalanceApplies_aShortBalanceAsksToConfirmTheDeduction() {
        portal()
        open("Leave Application")
        waitForText("Sick Leave: 8 left")
        compose.onNodeWithText("Sick Leave").performClick()
        // The fields are from date, to date and reason; 2 March to 3 March counts as 2 days.
        type("2099-03-02", "2099-03-03", "Fever")
        compose.onNodeWithText("Apply Leave").performScrollTo().performClick()
        waitForText("Leave applied for 2 day(s).")
        compose.onNodeWithText("OK").performClick()
        compose.onNodeWithText("Sick Leave").performClick()
        // 1 to 10 April is 10 days, more than the 8 shown, so a confirmation about a salary
        // deduction appears instead of an application.
        type("2099-04-01", "2099-04-10", "Surgery")
        compose.onNodeWithText("Apply Leave").performScrollTo().performClick()
        waitForText("will be deducted from your salary")
        // Before Confirm nothing is stored for Surgery, so the request is sent only once the user
        // accepts the deduction.
        assertEquals(1, StandIn.store.leaves.count { it.reason == "Fever" })
        assertTrue(StandIn.store.leaves.none { it.reason == "Surgery" })
        compose.onNodeWithText("Confirm").performClick()
        waitForText("with salary deduction")
        assertTrue(StandIn.store.leaves.single { it.reason == "Surgery" }.deductSalary)
    }

    @Test
    fun regularizationAndReimbursementAreSentAndListedInApplicationStatus() {
        portal()
        open("Regularization")
        type("2026-12-09", "Forgot to punch in")
        compose.onNodeWithText("Submit Regularization").performClick()
        waitForText("Regularization request for 2026-12-09 submitted.")
        compose.onNodeWithText("OK").performClick()
        back()
        open("Reimbursement")
        // The fields are date, type, amount and description. "abc" is not an amount above 0, so
        // the claim is refused and nothing is stored.
        type("2026-12-10", "Fuel", "abc", "Trip to Noida")
        compose.onNodeWithText("Submit Claim").performClick()
        waitForText("an amount above 0")
        assertTrue(StandIn.store.reimbursements.isEmpty())
        // Index 2 is the amount field; it is cleared first because text input appends.
        compose.onAllNodes(hasSetTextAction())[2].performTextClearance()
        compose.onAllNodes(hasSetTextAction())[2].performTextInput("450.50")
        compose.onNodeWithText("Submit Claim").performClick()
        waitForText("Reimbursement claim of ₹450.50 submitted.")
        compose.onNodeWithText("OK").performClick()
        back()
        open("Application Status")
        // Both requests appear in Application Status under their own labels.
        waitForText("Regularization: 2026-12-09")
        compose.onNodeWithText("Reimbursement: Fuel ₹450.50").assertExists()
    }

    @Test
    fun companyPolicyOpensItsPdf() {
        portal()
        open("Company Policies")
        compose.onNodeWithText("Leave Policy").performClick()
        compose.waitForIdle()
        // Searches the view tree depth-first and returns the first WebView, or null when there is
        // none.
        fun find(view: View): WebView? = view as? WebView
            ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        val web = find(compose.activity.window.decorView)!!
        // Only the end of the URL is checked, so the server address does not matter.
        assertTrue(shadowOf(web).lastLoadedUrl.endsWith("policies/leave_policy.pdf"))
    }
}

/** ParsedHrAttendance's parsing and the calendar's day cells. */
class HrCalendarTest {
    @Test
    fun daysParseAndFillTheMonthMondayFirst() {
        val days = listOf(
            HrProAttendanceDay("2026-12-01", "Present", "09:32:10 – 18:05:44"),
            HrProAttendanceDay("2026-12-04", "Leave"),
            HrProAttendanceDay("2026-11-30", "Absent"),
            HrProAttendanceDay("not a date", "Present"),
        )
        assertEquals(ParsedHrAttendance(2026, 12, 1, "Present", "09:32:10 – 18:05:44"), parseHrAttendance(days[0]))
        // A date that cannot be parsed gives null instead of throwing.
        assertNull(parseHrAttendance(days[3]))
        // Cells are Monday-first: nulls pad the days before the 1st, then there is one cell for
        // each day of the month.
        val cells = hrCalendarCells(YearMonth.of(2026, 12), days)
        // 1 December 2026 is a Tuesday: one blank, then 31 days.
        assertNull(cells[0])
        // 1 blank plus 31 days makes 32 cells, so the 30 November entry adds nothing, and day d
        // sits at index d.
        assertEquals(32, cells.size)
        assertEquals(HrCalendarDayCell(1, "Present", "09:32:10 – 18:05:44"), cells[1])
        assertEquals("Leave", cells[4]!!.status)
        // Day 2 has no entry, so its cell gets an empty status rather than being null.
        assertEquals("", cells[2]!!.status)
    }
}
