// Backend stand-in (see StandIn.kt): the HR portal: leave balance and leave applications (a short balance needs the
// salary deduction confirmed), the month's attendance from the punches, leaves and week offs held in the store,
// regularization and reimbursement requests, and the status of everything the employee applied for.
package backend

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.YearMonth
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

/** Days of a leave type an employee gets this year (seed section "leave_entitlements"). */
class LeaveEntitlement(val employeeId: String, val leaveTypeName: String, val entitledDays: Int, val carryForwardDays: Int)

class Regularization(val employeeId: String, val date: String, val reason: String, var status: String, val appliedAt: String)

class Reimbursement(
    val employeeId: String, val id: Int, val expenseDate: String, val category: String, val amount: Double,
    val description: String, var status: String, val appliedAt: String,
)

private fun nowStamp(): String =
    LocalDateTime.now(ZoneId.of("Asia/Kolkata")).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))

private fun parseDate(text: String?): LocalDate? = runCatching { LocalDate.parse(text?.trim()) }.getOrNull()

private fun Store.leaveBalances(employeeId: String): List<Map<String, Any>> =
    leaveEntitlements.filter { it.employeeId == employeeId }.map { e ->
        val used = leaves.filter {
            it.employeeId == employeeId && it.leaveType == e.leaveTypeName && !it.status.equals("Rejected", true) &&
                it.fromDate.take(4) == istToday().year.toString()
        }.sumOf { it.days }.toInt()
        mapOf(
            "leave_type_name" to e.leaveTypeName, "entitled_days" to e.entitledDays, "carry_forward_days" to e.carryForwardDays,
            "used_days" to used, "remaining_days" to (e.entitledDays + e.carryForwardDays - used).coerceAtLeast(0),
        )
    }

/** A day's attendance status, or null for a day still to come (or today before the punch). */
private fun Store.dayStatus(employeeId: String, date: LocalDate): Pair<String, String?>? {
    val punch = punchOn(employeeId, date)
    val regularized = regularizations.firstOrNull { it.employeeId == employeeId && it.date == date.toString() && it.status == "Approved" }
    val leave = leaveOn(employeeId, date)
    return when {
        punch != null -> "Present" to punch.punchOutTime?.let { "${punch.punchInTime} – $it" }
        regularized != null -> "Regularized" to regularized.reason
        leave != null -> "Leave" to leave.leaveType
        isWeekOff(employeeId, date) -> "Week Off" to null
        date < istToday() -> "Absent" to null
        else -> null
    }
}

fun StandIn.hrRoutes() {
    routes["app_leave_balance.php"] = { req ->
        val session = req.session()
        ok("message" to null, "leave_balances" to store.leaveBalances(session.employeeId))
    }
    routes["app_leave_apply.php"] = { req ->
        val session = req.session()
        val type = req.str("leave_type").orEmpty()
        val from = parseDate(req.str("from_date"))
        val to = parseDate(req.str("to_date"))
        val balance = store.leaveBalances(session.employeeId).firstOrNull { it["leave_type_name"] == type }
        when {
            balance == null -> refuse("Unknown leave type: $type", "leave_balances" to store.leaveBalances(session.employeeId))
            from == null || to == null || to < from -> refuse("Enter valid from and to dates", "leave_balances" to store.leaveBalances(session.employeeId))
            else -> {
                val days = ChronoUnit.DAYS.between(from, to) + 1
                val remaining = balance["remaining_days"] as Int
                val short = days > remaining
                if (short && req.str("deduction_confirmed") != "true") {
                    refuse(
                        "Only $remaining day(s) of $type left. ${days - remaining} day(s) will be deducted from your salary. Confirm to apply.",
                        "requires_confirmation" to true, "leave_balances" to store.leaveBalances(session.employeeId),
                    )
                } else {
                    store.leaves += Leave(
                        session.employeeId, store.leaves.size + 1, type, from.toString(), to.toString(),
                        req.str("reason").orEmpty(), days.toDouble(), "Pending", short, nowStamp(),
                    )
                    ok("message" to "Leave applied for $days day(s)" + if (short) " with salary deduction." else ".",
                        "requires_confirmation" to false, "leave_balances" to store.leaveBalances(session.employeeId))
                }
            }
        }
    }
    routes["app_attendance_monthly.php"] = { req ->
        val session = req.session()
        val month = runCatching { YearMonth.parse(req.str("month_key")?.take(7)) }.getOrNull()
        if (month == null) {
            refuse("Invalid month", "summary" to null, "days" to emptyList<Any>(), "joining_date" to null)
        } else {
            val days = (1..month.lengthOfMonth()).map { month.atDay(it) }
            val statuses = days.associateWith { store.dayStatus(session.employeeId, it) }
            fun count(status: String) = statuses.values.count { it?.first == status }
            ok(
                "message" to null,
                "summary" to mapOf(
                    "present_days" to count("Present"), "absent_days" to count("Absent"), "leave_days" to count("Leave"),
                    "regularized_days" to count("Regularized"), "half_day_days" to 0, "weekoff_days" to count("Week Off"),
                    "unpaid_weekoff_days" to 0, "holiday_days" to 0, "upcoming_days" to statuses.values.count { it == null },
                ),
                "days" to statuses.mapNotNull { (date, s) -> s?.let { mapOf("date" to date.toString(), "status" to it.first, "remarks" to it.second) } },
                "joining_date" to null,
            )
        }
    }
    routes["app_regularization_submit.php"] = { req ->
        val session = req.session()
        val date = parseDate(req.str("date"))
        when {
            date == null -> refuse("Enter a valid date")
            date > istToday() -> refuse("A future day can't be regularized")
            req.str("reason").isNullOrBlank() -> refuse("Enter the reason")
            else -> {
                store.regularizations += Regularization(session.employeeId, date.toString(), req.str("reason")!!, "Pending", nowStamp())
                ok("message" to "Regularization request for $date submitted.")
            }
        }
    }
    routes["app_reimbursement_submit.php"] = { req ->
        val session = req.session()
        val amount = req.double("amount") ?: 0.0
        val date = parseDate(req.str("expense_date"))
        when {
            date == null -> refuse("Enter a valid expense date", "reimbursement_id" to null)
            amount <= 0.0 -> refuse("Enter an amount above 0", "reimbursement_id" to null)
            else -> {
                val claim = Reimbursement(
                    session.employeeId, store.reimbursements.size + 1, date.toString(), req.str("category").orEmpty(), amount,
                    req.str("description").orEmpty(), "Pending", nowStamp(),
                )
                store.reimbursements += claim
                ok("message" to "Reimbursement claim of ₹%.2f submitted.".format(amount), "reimbursement_id" to claim.id)
            }
        }
    }
    routes["app_application_status.php"] = { req ->
        val session = req.session()
        val id = session.employeeId
        val applications = store.leaves.filter { it.employeeId == id }.map {
            mapOf("application_type" to "Leave", "title" to "${it.leaveType}: ${it.fromDate} to ${it.toDate}", "details" to it.reason,
                "applied_at" to it.appliedAt, "status" to it.status, "remarks" to if (it.deductSalary) "Salary deduction confirmed" else null)
        } + store.regularizations.filter { it.employeeId == id }.map {
            mapOf("application_type" to "Regularization", "title" to it.date, "details" to it.reason, "applied_at" to it.appliedAt,
                "status" to it.status, "remarks" to null)
        } + store.reimbursements.filter { it.employeeId == id }.map {
            mapOf("application_type" to "Reimbursement", "title" to "${it.category} ₹%.2f".format(it.amount), "details" to it.description,
                "applied_at" to it.appliedAt, "status" to it.status, "remarks" to null)
        }
        ok("message" to null, "applications" to applications.sortedByDescending { it["applied_at"] as String })
    }
}
