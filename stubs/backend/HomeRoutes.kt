// Backend stand-in (see StandIn.kt): the home badges (FOC orders not yet received, unread announcements, unpaid
// invoices, reminders due, the cash wallet) and the employee's profile, photo and access code. Each badge endpoint
// answers from its seed section, which the screens behind the badges use too; the unpaid invoices are the employee's
// orders in the store (OrdersRoutes.kt) not yet paid in full.
package backend

import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.ChronoUnit

class FocOrder(
    val employeeId: String, val focOrderId: String, var status: String, val orderTitle: String, val totalItems: Int,
    val givenQty: Int, val totalQty: Int, val createdAt: String, val createdByName: String,
)

/** An announcement to every employee; readBy lists who has read it. */
class Announcement(
    val id: Int, val title: String, val message: String, val priority: String, val createdAt: String,
    val readBy: MutableList<String>,
)

class Reminder(
    val employeeId: String, val id: Long, var title: String, var details: String, var remindAt: String,
    var isCompleted: Boolean, var completedAt: String, val createdAt: String,
)

/** A cheque in hand: "pending" until deposited, "held" when the office holds it back. */
class WalletCheque(val chequeNo: String, val customerName: String, val amount: Double, var status: String)

/** Cash collected and not yet handed over (grossBalance), of which balance is free to hand over. */
class CashWallet(val employeeId: String, var grossBalance: Double, var balance: Double, val cheques: MutableList<WalletCheque>)

/** The company's day (India). */
fun istToday(): LocalDate = LocalDate.now(ZoneId.of("Asia/Kolkata"))

internal fun Order.unpaid() = (grandTotal - paidAmount).coerceAtLeast(0.0)

/** The employee's orders that are billed: all but the cancelled ones. */
fun Store.dueOrders(employeeId: String) = orders.filter { it.employeeId == employeeId && it.status() != "Cancelled" }

private fun agingBucket(days: Long) = when {
    days <= 30 -> "0-30"
    days <= 60 -> "31-60"
    days <= 90 -> "61-90"
    else -> "90+"
}

fun StandIn.homeRoutes() {
    routes["app_foc_unreceived_count.php"] = { req ->
        val session = req.session()
        val open = store.focOrders.count {
            it.employeeId == session.employeeId && !it.status.equals("Received", true) && !it.status.equals("Cancelled", true)
        }
        ok("message" to null, "unreceived_order_count" to open)
    }
    routes["app_announcements.php"] = { req ->
        val session = req.session()
        val items = store.announcements.sortedByDescending { it.createdAt }.take(req.int("limit") ?: 30).map {
            mapOf(
                "id" to it.id, "title" to it.title, "message" to it.message, "priority" to it.priority,
                "created_at" to it.createdAt, "is_read" to (session.employeeId in it.readBy),
            )
        }
        ok("message" to null, "unread_count" to store.announcements.count { session.employeeId !in it.readBy }, "items" to items)
    }
    routes["app_payment_due.php"] = { req ->
        val session = req.session()
        val mine = store.dueOrders(session.employeeId).groupBy { it.customer }
        if (req.str("action") == "invoices") {
            val customer = mine.keys.firstOrNull { it.id == req.int("customer_row_id") || it.customerId == req.str("customer_id") }
            val invoices = mine[customer].orEmpty().filter { it.unpaid() > 0 }.map {
                mapOf(
                    "order_id" to it.orderId, "order_date" to it.date.toString(), "taken_by" to it.takenBy,
                    "payable_amount" to it.grandTotal, "paid_amount" to it.paidAmount, "unpaid_amount" to it.unpaid(),
                    "payment_status" to if (it.paidAmount > 0) "Partial" else "Unpaid",
                    "days_unpaid" to ChronoUnit.DAYS.between(it.date, istToday()),
                )
            }
            if (customer == null) refuse("Customer not found.", "invoices" to emptyList<Any>()) else ok("message" to null, "invoices" to invoices)
        } else {
            val q = req.str("q").orEmpty().trim()
            val aging = req.str("aging").orEmpty()
            val customers = mine.mapNotNull { (c, orders) ->
                val unpaid = orders.filter { it.unpaid() > 0 }
                if (unpaid.isEmpty()) return@mapNotNull null
                val oldest = unpaid.maxOf { ChronoUnit.DAYS.between(it.date, istToday()) }
                mapOf(
                    "id" to c.id, "customer_id" to c.customerId, "customer_name" to c.customerName,
                    "customer_type" to c.customerType, "mobile" to c.mobile, "gstin" to c.gstin, "dl_no" to c.dlNo,
                    "email" to c.email, "city" to c.city, "state" to c.state, "credit_balance" to c.creditBalance,
                    "billed_amount" to orders.sumOf { it.grandTotal }, "paid_amount" to orders.sumOf { it.paidAmount },
                    "due_amount" to unpaid.sumOf { it.unpaid() }, "unpaid_invoices" to unpaid.size, "oldest_days" to oldest,
                    "aging_bucket" to agingBucket(oldest), "last_bill_date" to orders.maxOf { it.date }.toString(),
                )
            }.filter { c ->
                (q.isEmpty() || listOf("customer_name", "customer_id", "mobile").any { (c[it] as String).contains(q, true) }) &&
                    (aging.isEmpty() || c["aging_bucket"] == aging)
            }
            val summary = mapOf(
                "customers" to customers.size,
                "unpaid_invoices" to customers.sumOf { it["unpaid_invoices"] as Int },
                "billed" to customers.sumOf { it["billed_amount"] as Double },
                "paid" to customers.sumOf { it["paid_amount"] as Double },
                "due" to customers.sumOf { it["due_amount"] as Double },
            )
            ok("message" to null, "summary" to summary, "customers" to customers)
        }
    }
    routes["app_reminders.php"] = { req ->
        val session = req.session()
        val mine = { store.reminders.filter { it.employeeId == session.employeeId } }
        val target = mine().firstOrNull { it.id == req.str("reminder_id")?.toLongOrNull() }
        val now = java.time.LocalDateTime.now(ZoneId.of("Asia/Kolkata")).withNano(0).toString().replace('T', ' ')
        var id: Long? = null
        val error = when (req.str("action")) {
            "count", "list" -> null
            "create" -> if (req.str("title").isNullOrBlank() || req.str("remind_at").isNullOrBlank()) "Title and time are required." else {
                id = (store.reminders.maxOfOrNull { it.id } ?: 0L) + 1
                store.reminders += Reminder(
                    session.employeeId, id, req.str("title")!!.trim(), req.str("details").orEmpty(), req.str("remind_at")!!,
                    false, "", now,
                )
                null
            }
            "complete", "delete" -> if (target == null) "Reminder not found." else {
                if (req.str("action") == "delete") store.reminders.remove(target) else target.run { isCompleted = true; completedAt = now }
                id = target.id
                null
            }
            else -> "Unknown action."
        }
        // Due today: not completed and set for today or a day already past.
        val todayCount = mine().count { !it.isCompleted && it.remindAt.take(10) <= istToday().toString() }
        // Pending first, soonest first; then the completed ones.
        val list = if (req.str("action") == "count") emptyList() else mine().sortedWith(compareBy({ it.isCompleted }, { it.remindAt })).map {
            mapOf(
                "id" to it.id, "title" to it.title, "details" to it.details, "remind_at" to it.remindAt,
                "is_completed" to it.isCompleted, "completed_at" to it.completedAt, "created_at" to it.createdAt,
            )
        }
        if (error != null) refuse(error, "reminder_id" to null, "today_count" to todayCount, "reminders" to list)
        else ok("message" to null, "reminder_id" to id, "today_count" to todayCount, "reminders" to list)
    }
    routes["app_cash_wallet_summary.php"] = { req ->
        val session = req.session()
        val wallet = store.cashWallet.firstOrNull { it.employeeId == session.employeeId }
        val pending = wallet?.cheques.orEmpty().filter { it.status == "pending" }
        val held = wallet?.cheques.orEmpty().filter { it.status == "held" }
        ok(
            "cash_wallet_gross_balance" to (wallet?.grossBalance ?: 0.0), "cash_wallet_balance" to (wallet?.balance ?: 0.0),
            "pending_cheque_count" to pending.size, "pending_cheque_amount" to pending.sumOf { it.amount },
            "held_cheque_count" to held.size, "held_cheque_amount" to held.sumOf { it.amount },
        )
    }
    routes["app_employee_profile.php"] = { req ->
        val employee = store.employee(req.session().employeeId)!!
        ok(
            "photo_path" to employee.photoPath, "mobile_no" to employee.mobile, "date_of_birth" to employee.dob,
            "zone" to employee.zone, "department" to employee.department, "position" to employee.position, "message" to null,
        )
    }
    routes["app_update_profile_photo.php"] = { req ->
        val employee = store.employee(req.session().employeeId)!!
        val photo = req.files["photo"]
        if (photo == null || photo.isEmpty()) {
            refuse("No photo received.", "photo_path" to null)
        } else {
            val path = "uploads/profile/${employee.employeeId}_${store.files.size + 1}.jpg"
            store.files[path] = photo
            routes[path] = { photo }
            employee.photoPath = path
            ok("photo_path" to path, "message" to "Profile photo updated.")
        }
    }
    routes["app_change_access_code.php"] = { req ->
        val employee = store.employee(req.session().employeeId)!!
        val newCode = req.str("new_access_code").orEmpty()
        when {
            employee.accessCode != req.str("current_access_code") -> refuse("Current access code is incorrect.", "force_logout" to false)
            newCode.isBlank() -> refuse("Enter a new access code.", "force_logout" to false)
            newCode != req.str("confirm_access_code") ->
                refuse("New access code and confirmation do not match.", "force_logout" to false)
            else -> {
                employee.accessCode = newCode
                ok("message" to "Access code changed. Please sign in with your new code.", "force_logout" to true)
            }
        }
    }
}
