// Backend stand-in (see StandIn.kt): its in-memory store, seeded from seed.json.
package backend

import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import java.util.UUID

class Employee(
    val employeeId: String,
    val name: String,
    val mobile: String,
    var accessCode: String,
    val dob: String = "",
    val email: String = "",
    val zone: String = "",
    val department: String = "",
    val position: String = "",
    var photoPath: String? = null,
)

class Session(val employeeId: String, val sessionId: Int, val token: String, val deviceId: String?) {
    /** Set when the server ends the session: every later call with its token answers 401 with these. */
    var endedCode: String? = null
    var endedMessage: String? = null
}

class Store(val seed: JsonObject) {
    /** Reads a section of seed.json (snake_case keys) into Kotlin objects (camelCase properties). */
    val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
    inline fun <reified T> section(key: String): MutableList<T> {
        val json = seed.get(key) ?: return mutableListOf()
        return gson.fromJson<List<T>>(json, object : TypeToken<List<T>>() {}.type).toMutableList()
    }

    val employees: MutableList<Employee> = section("employees")
    val sessions = mutableListOf<Session>()

    // Home badges and profile (HomeRoutes.kt); the screens behind the badges use the same sections (the dues: the orders).
    val focOrders: MutableList<FocOrder> = section("foc_orders")
    val announcements: MutableList<Announcement> = section("announcements")
    val reminders: MutableList<Reminder> = section("reminders")
    val cashWallet: MutableList<CashWallet> = section("cash_wallet")
    // Material: stock, statement movements and the FOC/DISP order lines (MaterialRoutes.kt).
    val stock: MutableList<StockItem> = section("material_stock")
    val movements: MutableList<Movement> = section("material_movements")
    val focOrderLines: MutableList<FocOrderLine> = section("foc_order_lines")
    // Orders (OrdersRoutes.kt): customers (also the customer screens'), products to order, and the orders taken.
    val customers: MutableList<Customer> = section("customers")
    val orderProducts: MutableList<OrderProduct> = section("order_products")
    val orders: MutableList<Order> = seededOrders()
    // Info screens (InfoRoutes.kt)
    val newFeatures: MutableList<NewFeature> = section("new_features")
    val complaintSuggestions: MutableList<ComplaintEntry> = section("complaint_suggestions")
    val businessRequests: MutableList<BusinessRequest> = section("business_requests")
    // Payments and the cash wallet's history and settlements (PaymentRoutes.kt).
    val payments = mutableListOf<Payment>()
    val paymentLinks = mutableListOf<PaymentLink>()
    val paymentQrs = mutableListOf<PaymentQr>()
    val cashfreeOrders = mutableListOf<CashfreeOrder>()
    val cashTransfers: MutableList<CashTransfer> = section("cash_transfers")
    val upiSettlements: MutableList<UpiSettlement> = section("upi_settlements")
    // Attendance and HR (AttendanceRoutes.kt); faceReviewOnPunchIn: a punch in waits for admin review.
    val attendance: MutableList<Punch> = section("attendance")
    val leaves: MutableList<Leave> = section("leaves")
    val weekOffs: MutableList<WeekOff> = section("week_offs")
    var faceReviewOnPunchIn = false
    val leaveEntitlements: MutableList<LeaveEntitlement> = section("leave_entitlements")
    val regularizations: MutableList<Regularization> = section("regularizations")
    val reimbursements: MutableList<Reimbursement> = section("reimbursements")
    /** Uploaded files by the path the server answered for them (served back at that path). */
    val files = mutableMapOf<String, ByteArray>()
    // Tracking (TrackingRoutes.kt) and doctors (DoctorRoutes.kt) keep their sections in their own classes.
    val tracking = Tracking(this)
    val doctors = Doctors(this)

    fun employee(id: String?): Employee? = employees.firstOrNull { it.employeeId == id }

    fun openSession(employee: Employee, deviceId: String?): Session =
        Session(employee.employeeId, sessions.size + 1, UUID.randomUUID().toString(), deviceId).also { sessions += it }

    fun activeSession(employeeId: String): Session? =
        sessions.lastOrNull { it.employeeId == employeeId && it.endedCode == null }

    fun sessionFor(employeeId: String?, token: String?): Session {
        val session = sessions.firstOrNull { it.employeeId == employeeId && it.token == token }
            ?: throw Halt(401, mapOf("code" to "SESSION_INVALIDATED", "message" to "Your session has ended. Please log in again."))
        session.endedCode?.let { throw Halt(401, mapOf("code" to it, "message" to session.endedMessage)) }
        return session
    }

    /** Ends an employee's open sessions on the server side, as an admin or another device's login does. */
    fun endSessions(employeeId: String, code: String, message: String) {
        sessions.filter { it.employeeId == employeeId && it.endedCode == null }.forEach {
            it.endedCode = code
            it.endedMessage = message
        }
    }
}
