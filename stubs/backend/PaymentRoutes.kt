// Backend stand-in (see StandIn.kt): payments against the due invoices, the collector's orders in the store (cash,
// cheque, UPI QR, payment links, Cashfree orders), the cash wallet's history and the company UPI settlement (create, status).
// A payment lowers the customer's due (oldest invoice first) and credit balance; cash and cheques go to the
// collector's wallet. Links and settlements stay open until they are marked paid in the store (no gateway here).
package backend

import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

class Payment(
    val employeeId: String, val transactionId: String, val customerRowId: Int, val customerName: String, val mode: String,
    val onlineMode: String?, val amount: Double, val chequeNumber: String?, val bankName: String?, val datetimeIst: String,
)

/** A payment link sent to a customer; status ACTIVE until paid (markLinkPaid), then PAID with its payment. */
class PaymentLink(
    val employeeId: String, val linkId: String, val customerRowId: Int, val phone: String?, val amount: Double,
    var status: String = "ACTIVE", var watched: Boolean = false, var payment: Payment? = null,
)

class PaymentQr(val employeeId: String, val qrId: String, val customerRowId: Int, val amount: Double, val closeByIst: String) {
    /** The UPI payment the QR encodes. */
    val qrString get() = "upi://pay?pa=company@upi&pn=Company&am=%.2f&tr=%s".format(amount, qrId)
}

class CashfreeOrder(val employeeId: String, val orderId: String, val customerRowId: Int, val amount: Double, var paid: Boolean = false)

/** An entry of the cash wallet's history: a transfer between employees or a collection from a customer. */
class CashTransfer(
    val employeeId: String, val transferId: String, val type: String, val status: String, val amount: Double,
    val datetimeIst: String, val fromEmployeeId: String?, val fromEmployeeName: String?, val toEmployeeId: String?,
    val toEmployeeName: String?, val customerId: String? = null, val customerName: String? = null,
    val chequeNumber: String? = null, val bankName: String? = null, val approvalStatus: String? = null,
    val paymentTransactionId: String? = null,
)

/** The employee's payment of the wallet's cash to the company over UPI: created, then paid (or expired/failed). */
class UpiSettlement(
    val employeeId: String, val settlementId: String, val amount: Double, var status: String, val createdAtIst: String,
    val expiresAtIst: String, var paidAtIst: String,
)

private fun nowIst(plusMinutes: Long = 0): String =
    LocalDateTime.now(ZoneId.of("Asia/Kolkata")).plusMinutes(plusMinutes).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))

/** Records a payment: the customer's oldest invoices are paid first, the credit balance falls, the wallet takes cash and cheques. */
fun Store.recordPayment(
    employeeId: String, customer: Customer, mode: String, onlineMode: String?, amount: Double,
    chequeNumber: String?, bankName: String?,
): Payment {
    val invoices = dueOrders(employeeId).filter { it.customer == customer }
    val dueBefore = invoices.sumOf { it.unpaid() }
    var left = amount
    for (invoice in invoices.sortedBy { it.createdAt }) {
        val part = minOf(left, invoice.unpaid())
        invoice.paidAmount += part
        left -= part
    }
    val credit = customer.creditBalance?.toDoubleOrNull() ?: dueBefore
    customer.creditBalance = "%.2f".format((credit - amount).coerceAtLeast(0.0))
    val payment = Payment(
        employeeId, "TXN%06d".format(payments.size + 1), customer.id, customer.customerName, mode, onlineMode, amount,
        chequeNumber, bankName, nowIst(),
    )
    payments += payment
    val wallet = cashWallet.firstOrNull { it.employeeId == employeeId }
    val name = employee(employeeId)?.name
    if (mode.equals("Cash", true) && wallet != null) {
        wallet.grossBalance += amount
        wallet.balance += amount
    }
    if (mode.equals("Cheque", true)) wallet?.cheques?.add(WalletCheque(chequeNumber.orEmpty(), customer.customerName, amount, "pending"))
    if (mode.equals("Cash", true) || mode.equals("Cheque", true)) {
        cashTransfers += CashTransfer(
            employeeId, "COL-${payment.transactionId}", if (mode.equals("Cheque", true)) "cheque" else "collection",
            "COMPLETED", amount, payment.datetimeIst, null, customer.customerName, employeeId, name, customer.customerId,
            customer.customerName, chequeNumber, bankName, if (mode.equals("Cheque", true)) "pending" else null, payment.transactionId,
        )
    }
    return payment
}

/** What the customer has been given a link for pays it (the gateway's part); answers false for an unknown link. */
fun Store.markLinkPaid(linkId: String): Boolean {
    val link = paymentLinks.firstOrNull { it.linkId == linkId && it.status == "ACTIVE" } ?: return false
    val customer = customers.first { it.id == link.customerRowId }
    link.payment = recordPayment(link.employeeId, customer, "Online", "Payment Link", link.amount, null, null)
    link.status = "PAID"
    return true
}

/** The employee pays a settlement (the gateway's part): the wallet's cash falls by its amount. */
fun Store.markSettlementPaid(settlementId: String): Boolean {
    val settlement = upiSettlements.firstOrNull { it.settlementId == settlementId && it.status == "created" } ?: return false
    settlement.status = "paid"
    settlement.paidAtIst = nowIst()
    cashWallet.firstOrNull { it.employeeId == settlement.employeeId }?.let {
        it.grossBalance = (it.grossBalance - settlement.amount).coerceAtLeast(0.0)
        it.balance = (it.balance - settlement.amount).coerceAtLeast(0.0)
    }
    cashTransfers += CashTransfer(
        settlement.employeeId, settlement.settlementId, "settlement", "COMPLETED", settlement.amount, settlement.paidAtIst,
        settlement.employeeId, employee(settlement.employeeId)?.name, "COMPANY", "Company (UPI)",
    )
    return true
}

fun StandIn.paymentRoutes() {
    fun customerOf(req: Request, employeeId: String): Customer? =
        store.dueOrders(employeeId).firstOrNull { it.customer.id == req.int("customer_row_id") }?.customer
    fun refusal(customer: Customer?, amount: Double) =
        if (customer == null) refuse("Customer not found.") else if (amount <= 0.0) refuse("Enter a valid amount.") else null

    routes["app_submit_payment.php"] = { req ->
        val session = req.session()
        val customer = customerOf(req, session.employeeId)
        val amount = req.double("payment_amount") ?: 0.0
        val mode = req.str("payment_mode").orEmpty()
        val orderId = req.str("cashfree_order_id")
        val order = orderId?.let { id -> store.cashfreeOrders.firstOrNull { it.orderId == id && it.employeeId == session.employeeId } }
        when {
            customer == null -> refuse("Customer not found.")
            amount <= 0.0 -> refuse("Enter a valid amount.")
            mode.equals("Cheque", true) && (req.str("cheque_number").isNullOrBlank() || req.str("bank_name").isNullOrBlank()) ->
                refuse("Cheque number and bank name are required.")
            orderId != null && (order == null || order.paid) -> refuse("Unknown or already used Cashfree order.")
            else -> {
                order?.paid = true
                val payment = store.recordPayment(
                    session.employeeId, customer, mode, req.str("online_mode"), amount, req.str("cheque_number"), req.str("bank_name"),
                )
                ok(
                    "message" to "Payment recorded.", "transaction_id" to payment.transactionId,
                    "updated_credit_balance" to customer.creditBalance!!.toDouble(), "credit_adjustment_pending" to false,
                    "payment_datetime_ist" to payment.datetimeIst,
                    "collector_wallet_balance" to store.cashWallet.firstOrNull { it.employeeId == session.employeeId }?.balance,
                )
            }
        }
    }
    routes["app_create_dynamic_payment_qr.php"] = { req ->
        val session = req.session()
        val customer = customerOf(req, session.employeeId)
        val amount = req.double("payment_amount") ?: 0.0
        refusal(customer, amount) ?: run {
            customer!!
            val closeBy = nowIst((req.int("expire_minutes") ?: 15).toLong())
            val qr = PaymentQr(session.employeeId, "QR%05d".format(store.paymentQrs.size + 1), customer.id, amount, closeBy)
            store.paymentQrs += qr
            ok(
                "message" to null, "qr_id" to qr.qrId, "reference_id" to "REF-${qr.qrId}", "qr_status" to "active",
                "amount" to amount, "currency" to "INR", "qr_image_url" to null,
                "qr_string" to qr.qrString, "close_by_ist" to closeBy,
            )
        }
    }
    routes["app_cashfree_create_payment_link.php"] = { req ->
        val session = req.session()
        val customer = customerOf(req, session.employeeId)
        val amount = req.double("payment_amount") ?: 0.0
        refusal(customer, amount) ?: run {
            customer!!
            val phone = req.str("customer_phone") ?: customer.mobile
            val link = PaymentLink(session.employeeId, "LINK%05d".format(store.paymentLinks.size + 1), customer.id, phone, amount)
            store.paymentLinks += link
            ok(
                "message" to "Payment link sent to $phone.", "link_id" to link.linkId, "link_url" to "${baseUrl}pay/${link.linkId}",
                "reference_id" to null, "customer_phone" to phone, "cashfree_environment" to "SANDBOX",
            )
        }
    }
    fun linkOf(req: Request, employeeId: String) = store.paymentLinks.firstOrNull { it.linkId == req.str("link_id") && it.employeeId == employeeId }
    routes["app_start_link_watcher.php"] = { req ->
        val link = linkOf(req, req.session().employeeId)
        if (link == null) refuse("Link not found.") else ok("message" to "Watching ${link.linkId}.").also { link.watched = true }
    }
    routes["app_check_link_payment_status.php"] = { req ->
        val link = linkOf(req, req.session().employeeId)
        val payment = link?.payment
        if (link == null) {
            refuse("Link not found.")
        } else {
            ok(
                "message" to if (payment != null) "Payment received." else "Not paid yet.", "link_status" to link.status,
                "transaction_id" to payment?.transactionId, "reference_id" to null,
                "updated_credit_balance" to store.customers.first { it.id == link.customerRowId }.creditBalance?.toDoubleOrNull(),
                "payment_datetime_ist" to payment?.datetimeIst,
            )
        }
    }
    routes["app_cashfree_create_order.php"] = { req ->
        val session = req.session()
        val customer = customerOf(req, session.employeeId)
        val amount = req.double("amount") ?: 0.0
        refusal(customer, amount) ?: run {
            customer!!
            val order = CashfreeOrder(session.employeeId, "CF%05d".format(store.cashfreeOrders.size + 1), customer.id, amount)
            store.cashfreeOrders += order
            ok("message" to null, "order_id" to order.orderId, "payment_session_id" to "session_${order.orderId}", "cashfree_environment" to "SANDBOX")
        }
    }
    // An open settlement of the employee is answered again (its checkout is opened again); else one of the wallet's balance.
    routes["app_upi_settle.php"] = { req ->
        val session = req.session()
        val wallet = store.cashWallet.firstOrNull { it.employeeId == session.employeeId }
        val open = store.upiSettlements.lastOrNull { it.employeeId == session.employeeId && it.status == "created" }
        if (open == null && (wallet == null || wallet.balance <= 0.0)) {
            refuse("Nothing to settle: the wallet holds no cash.")
        } else {
            val settlement = open ?: UpiSettlement(
                session.employeeId, "SET%05d".format(store.upiSettlements.size + 1), wallet!!.balance, "created", nowIst(),
                nowIst(30), "",
            ).also { store.upiSettlements += it }
            ok(
                "message" to null, "settlement_id" to settlement.settlementId, "employee_id" to settlement.employeeId,
                "status" to settlement.status, "settlement_amount" to settlement.amount, "wallet_balance" to wallet?.balance,
                "locked_amount" to settlement.amount, "available_wallet_balance" to wallet?.balance?.minus(settlement.amount),
                "expires_at_ist" to settlement.expiresAtIst, "checkout_url" to "${baseUrl}settle/${settlement.settlementId}",
                "razorpay_order_id" to null, "razorpay_payment_link_id" to null,
            )
        }
    }
    routes["app_upi_settle_status.php"] = { req ->
        val session = req.session()
        val mine = store.upiSettlements.filter { it.employeeId == session.employeeId }
        // Without an id: the employee's latest settlement.
        val settlement = req.str("settlement_id")?.let { id -> mine.firstOrNull { it.settlementId == id } } ?: mine.lastOrNull()
        val wallet = store.cashWallet.firstOrNull { it.employeeId == session.employeeId }
        if (settlement == null) {
            refuse("No settlement found.")
        } else {
            val locked = if (settlement.status == "created") settlement.amount else 0.0
            ok(
                "message" to null, "settlement_id" to settlement.settlementId, "status" to settlement.status,
                "settlement_amount" to settlement.amount, "razorpay_order_id" to null, "razorpay_payment_id" to null,
                "checkout_url" to null, "failure_reason" to null, "created_at_ist" to settlement.createdAtIst,
                "expires_at_ist" to settlement.expiresAtIst, "paid_at_ist" to settlement.paidAtIst.ifEmpty { null },
                "wallet_balance" to wallet?.balance, "locked_amount" to locked,
                "available_wallet_balance" to wallet?.balance?.minus(locked),
            )
        }
    }
    routes["app_cash_transfer_history.php"] = { req ->
        val session = req.session()
        val from = req.str("date_from")
        val to = req.str("date_to")
        val items = store.cashTransfers.filter {
            it.employeeId == session.employeeId && (from == null || it.datetimeIst.take(10) >= from) && (to == null || it.datetimeIst.take(10) <= to)
        }.sortedByDescending { it.datetimeIst }.take(req.int("limit") ?: 100).map {
            mapOf(
                "transfer_id" to it.transferId, "type" to it.type, "status" to it.status, "amount" to it.amount,
                "transfer_datetime_ist" to it.datetimeIst, "transfer_amount" to it.amount, "receive_amount" to it.amount,
                "transfer_date" to it.datetimeIst.take(10), "receive_date" to it.datetimeIst.take(10),
                "from_employee_id" to it.fromEmployeeId, "to_employee_id" to it.toEmployeeId,
                "from_employee_name" to it.fromEmployeeName, "to_employee_name" to it.toEmployeeName,
                "customer_id" to it.customerId, "customer_name" to it.customerName, "cheque_number" to it.chequeNumber,
                "bank_name" to it.bankName, "approval_status" to it.approvalStatus, "wallet_transfer_id" to null,
                "payment_transaction_id" to it.paymentTransactionId,
            )
        }
        ok("message" to null, "transfers" to items)
    }
}
