// Backend stand-in (see StandIn.kt): customers and their search, the products an order is taken from (stock, packing,
// prices, tax), orders (submit, list by day and status, detail, item status), the invoice PDF built from a stored order,
// and the signed receive copy uploaded for it. Customers, products and orders live in the store ("customers",
// "order_products" and "orders" sections of seed.json); orders taken are kept there with the seeded ones, which the
// sales screens (SalesRoutes.kt) and the dues (HomeRoutes.kt) are computed from.
package backend

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/** A customer; registration (CustomerRoutes.kt) also keeps the address, pincode, location and who added it. */
class Customer(
    val id: Int, val customerId: String, var customerName: String, var customerType: String, var mobile: String,
    var dlNo: String, var email: String, var city: String, var state: String, var gstin: String, var creditBalance: String?,
    var address: String? = null, var pincode: String? = null, var geolocation: String? = null, var createdBy: String? = null,
)

class OrderProduct(
    val id: Int, val productName: String, val batchNo: String, val lot: Double?, val lotOn: Double?, val expiration: String,
    val tax: Double, val cgst: Double, val sgst: Double, val igst: Double, var stock: Int, val pts: Double, val ptr: Double,
    val mrp: Double, val category: String, val packing: String, val stripsPerBox: Int, val unitsPerBox: Int, val baseUnit: String,
)

class OrderLine(val id: Int, val product: OrderProduct, val quantity: Int, val unitPrice: Double, val taxPercent: Double, var status: String)

class Order(
    val orderId: String, val employeeId: String, val customer: Customer, val takenBy: String, val createdAt: String,
    val lines: List<OrderLine>, val subtotal: Double, val taxTotal: Double, val grandTotal: Double,
) {
    var receiveCopy: ByteArray? = null
    var receiveCopyAt: String? = null
    /** What the payments recorded against it (PaymentRoutes.kt) have paid of grandTotal. */
    var paidAmount = 0.0
}

/** A seeded order: days before today and the time of day, its customer's customer_id, lines of the "sales" products. */
class SeedOrder(
    val employeeId: String, val orderId: String, val daysAgo: Long, val time: String, val customerId: String, val takenBy: String,
    val status: String, val paidAmount: Double, val lines: List<SalesLine>,
)

/** The company's own state: customers in another state pay IGST, the rest CGST + SGST. */
const val COMPANY_STATE = "Delhi"

private val ORDER_STATUSES = listOf("Pending", "Delivered", "Cancelled")

fun Customer.json() = mapOf(
    "id" to id, "customer_id" to customerId, "customer_name" to customerName, "customer_type" to customerType,
    "mobile" to mobile, "dl_no" to dlNo, "email" to email, "city" to city, "state" to state, "gstin" to gstin,
    "credit_balance" to creditBalance, "pincode" to pincode,
)

fun Customer.taxType() = if (state.equals(COMPANY_STATE, true)) "CGST_SGST" else "IGST"

/** Stockists buy at PTS, retailers at PTR, everyone else at MRP. */
fun OrderProduct.priceFor(customerType: String?): Double {
    val t = customerType.orEmpty().lowercase()
    return when {
        "stockist" in t || "distributor" in t -> pts
        "retail" in t || "chemist" in t || "pharmacy" in t -> ptr
        else -> mrp
    }
}

fun OrderProduct.taxFor(taxType: String) = if (taxType == "IGST") igst else cgst + sgst

fun Order.status(): String = when {
    lines.all { it.status == "Delivered" } -> "Delivered"
    lines.all { it.status == "Cancelled" } -> "Cancelled"
    lines.any { it.status == "Pending" } -> "Pending"
    else -> "Partially Delivered"
}

val Order.date: LocalDate get() = LocalDate.parse(createdAt.take(10))

private fun money(v: Double) = Math.round(v * 100) / 100.0

/** The "orders" section: priced and taxed for their customers as app_submit_order prices them, from the "sales" products. */
fun Store.seededOrders(): MutableList<Order> {
    val products = gson.fromJson(seed.get("sales"), SalesData::class.java).products.associateBy { it.id }
    return section<SeedOrder>("orders").mapTo(mutableListOf()) { s ->
        val customer = customers.first { it.customerId == s.customerId }
        val lines = s.lines.mapIndexed { i, line ->
            val p = products.getValue(line.productId).run {
                OrderProduct(
                    id, name, batchNo, null, null, expiration, gstPercent, gstPercent / 2, gstPercent / 2, gstPercent, stock, pts, ptr,
                    mrp, category, packSize, 0, 0, "Pack",
                )
            }
            OrderLine(i + 1, p, line.quantity, p.priceFor(customer.customerType), p.taxFor(customer.taxType()), s.status)
        }
        val subtotal = money(lines.sumOf { it.unitPrice * it.quantity })
        val taxTotal = money(lines.sumOf { it.unitPrice * it.quantity * it.taxPercent / 100 })
        Order(
            s.orderId, s.employeeId, customer, s.takenBy, "${istToday().minusDays(s.daysAgo)} ${s.time}:00", lines,
            subtotal, taxTotal, money(subtotal + taxTotal),
        ).apply { paidAmount = s.paidAmount }
    }
}

fun StandIn.ordersRoutes() {
    routes["app_search_customers.php"] = { req ->
        req.session()
        val q = req.str("q").orEmpty().trim()
        val found = store.customers.filter { c ->
            q.isEmpty() || listOf(c.customerName, c.customerId, c.mobile, c.city).any { it.contains(q, true) }
        }.take(req.int("limit") ?: 10)
        ok("message" to null, "customers" to found.map { it.json() })
    }
    routes["app_search_order_products.php"] = { req ->
        req.session()
        val q = req.str("q").orEmpty().trim()
        val customer = store.customers.firstOrNull { it.customerId == req.str("customer_id") }
        val taxType = customer?.taxType() ?: "CGST_SGST"
        val found = store.orderProducts.filter { q.isEmpty() || it.productName.contains(q, true) }.take(req.int("limit") ?: 15)
        ok(
            "message" to null, "tax_type" to taxType,
            "products" to found.map {
                mapOf(
                    "id" to it.id, "product_name" to it.productName, "batch_no" to it.batchNo, "lot" to it.lot,
                    "lot_on" to it.lotOn, "expiration" to it.expiration, "tax" to it.tax, "cgst" to it.cgst,
                    "sgst" to it.sgst, "igst" to it.igst, "stock" to it.stock, "pts" to it.pts, "ptr" to it.ptr,
                    "mrp" to it.mrp, "category" to it.category, "packing" to it.packing,
                    "strips_per_box" to it.stripsPerBox, "units_per_box" to it.unitsPerBox, "base_unit" to it.baseUnit,
                    "stock_label" to "${it.stock} ${it.baseUnit.lowercase()}s",
                )
            },
        )
    }
    routes["app_submit_order.php"] = { req ->
        val session = req.session()
        val customer = store.customers.firstOrNull { it.id == req.int("customer_row_id") }
        val items = req.body.getAsJsonArray("items")?.map { it.asJsonObject }.orEmpty()
        val wanted = items.map { item ->
            store.orderProducts.firstOrNull { it.id == item.get("product_id").asInt } to item.get("quantity").asInt
        }
        when {
            customer == null -> refuse("Customer not found.", "order_id" to null)
            wanted.isEmpty() -> refuse("Add at least one product.", "order_id" to null)
            wanted.any { it.first == null } -> refuse("Unknown product.", "order_id" to null)
            wanted.any { it.second <= 0 } -> refuse("Quantity must be more than zero.", "order_id" to null)
            wanted.any { (p, qty) -> qty > p!!.stock } ->
                refuse("Not enough stock for ${wanted.first { (p, qty) -> qty > p!!.stock }.first!!.productName}.", "order_id" to null)
            else -> {
                val now = LocalDateTime.now(ZoneId.of("Asia/Kolkata"))
                val orderId = "SO-" + now.format(DateTimeFormatter.BASIC_ISO_DATE) + "-" + "%04d".format(store.orders.size + 1)
                val taxType = customer.taxType()
                val lines = wanted.mapIndexed { i, (p, qty) ->
                    p!!.stock -= qty
                    OrderLine(i + 1, p, qty, p.priceFor(customer.customerType), p.taxFor(taxType), "Pending")
                }
                store.orders += Order(
                    orderId, session.employeeId, customer, req.str("employee_name").orEmpty(),
                    now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")), lines,
                    req.double("subtotal") ?: 0.0, req.double("tax_total") ?: 0.0, req.double("grand_total") ?: 0.0,
                )
                ok("message" to "Order $orderId placed.", "order_id" to orderId)
            }
        }
    }
    routes["app_order_list.php"] = { req ->
        val session = req.session()
        val dateKey = req.str("date_key")?.ifBlank { null } ?: istToday().toString()
        val filter = req.str("status_filter")?.ifBlank { null } ?: "All"
        val orders = store.orders.filter {
            it.employeeId == session.employeeId && it.createdAt.startsWith(dateKey) && (filter == "All" || it.status() == filter)
        }.sortedByDescending { it.createdAt }
        val total = orders.sumOf { it.grandTotal }
        ok(
            "message" to null, "date_key" to dateKey,
            "date_label" to LocalDate.parse(dateKey).format(DateTimeFormatter.ofPattern("dd MMM yyyy")),
            "status_filter" to filter, "total_orders" to orders.size, "total_amount" to money(total),
            "average_order_value" to if (orders.isEmpty()) 0.0 else money(total / orders.size),
            "entries" to orders.map { o ->
                val status = o.status()
                mapOf(
                    "order_id" to o.orderId, "customer_id" to o.customer.customerId, "customer_name" to o.customer.customerName,
                    "customer_type" to o.customer.customerType, "taken_by" to o.takenBy, "total_items" to o.lines.size,
                    "total_quantity" to o.lines.sumOf { it.quantity }, "subtotal" to o.subtotal, "tax_total" to o.taxTotal,
                    "grand_total" to o.grandTotal, "payable_amount" to o.grandTotal, "created_at" to o.createdAt,
                    "cnt_pending" to o.lines.count { it.status == "Pending" },
                    "cnt_delivered" to o.lines.count { it.status == "Delivered" },
                    "cnt_cancelled" to o.lines.count { it.status == "Cancelled" }, "cnt_total" to o.lines.size,
                    "status_label" to status,
                    "status_badge_class" to when (status) {
                        "Delivered" -> "badge-success"
                        "Cancelled" -> "badge-danger"
                        else -> "badge-warning"
                    },
                )
            },
        )
    }
    routes["app_order_detail.php"] = { req ->
        val session = req.session()
        val order = store.orders.firstOrNull { it.orderId == req.str("order_id") && it.employeeId == session.employeeId }
        if (order == null) throw Halt(404, refuse("Order not found."))
        ok("message" to null, "order_id" to order.orderId, "customer_name" to order.customer.customerName,
            "created_at" to order.createdAt, "grand_total" to order.grandTotal,
            "items" to order.lines.map { l ->
                val base = money(l.unitPrice * l.quantity)
                val tax = money(base * l.taxPercent / 100.0)
                val p = l.product
                mapOf(
                    "id" to l.id, "product_name" to p.productName, "batch_no" to p.batchNo, "quantity" to l.quantity,
                    "total_without_tax" to base, "total_with_tax" to money(base + tax), "tax_amount" to tax,
                    "emp_mrp_sale" to p.mrp, "lot" to (p.lot ?: 0.0), "status" to l.status,
                    "emp_dispatched_qty" to if (l.status == "Delivered") l.quantity else 0,
                    "wh_pending_qty" to if (l.status == "Pending") l.quantity else 0, "has_warehouse_delivery" to false,
                    "delivered_from" to null, "delivered_from_label" to null, "packing" to p.packing, "category" to p.category,
                    "strips_per_box" to p.stripsPerBox, "units_per_box" to p.unitsPerBox, "base_unit" to p.baseUnit,
                )
            })
    }
    routes["app_order_item_status_update.php"] = { req ->
        val session = req.session()
        val order = store.orders.firstOrNull { it.orderId == req.str("order_id") && it.employeeId == session.employeeId }
        val line = order?.lines?.firstOrNull { it.product.productName == req.str("product_name") && it.product.batchNo == req.str("batch_no").orEmpty() }
        val status = req.str("status").orEmpty()
        when {
            line == null -> refuse("Item not found in this order.")
            status !in ORDER_STATUSES -> refuse("Unknown status: $status")
            else -> {
                line.status = status
                ok("message" to "${line.product.productName} marked $status.")
            }
        }
    }
    routes["app_order_invoice_pdf.php"] = { req -> invoicePdf(req.ownOrder(), req.str("receive_copy") == "true") }
    routes["app_receive_copy_status.php"] = { req -> req.ownOrder().receiveCopyStatus(null) }
    routes["app_receive_copy_download.php"] = { req ->
        req.ownOrder().receiveCopy ?: throw Halt(404, refuse("No signed copy has been uploaded for this order."))
    }
    routes["app_receive_copy_upload.php"] = { req ->
        val order = req.ownOrder()
        val pdf = req.files["pdf"]
        if (pdf == null || !pdf.copyOfRange(0, minOf(5, pdf.size)).contentEquals("%PDF-".toByteArray())) {
            refuse("Attach the signed copy as a PDF.", "uploaded" to (order.receiveCopy != null), "uploaded_at" to order.receiveCopyAt)
        } else {
            order.receiveCopy = pdf
            order.receiveCopyAt = LocalDateTime.now(ZoneId.of("Asia/Kolkata")).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
            order.receiveCopyStatus("Signed copy of ${order.orderId} uploaded.")
        }
    }
}

/** The caller's own order named by order_id; any other answers 404. */
private fun Request.ownOrder(): Order {
    val session = session()
    return StandIn.store.orders.firstOrNull { it.orderId == str("order_id") && it.employeeId == session.employeeId }
        ?: throw Halt(404, refuse("Order not found."))
}

private fun Order.receiveCopyStatus(message: String?) =
    ok("message" to message, "uploaded" to (receiveCopy != null), "uploaded_at" to receiveCopyAt)

/**
 * The order's invoice as a one-page A4 PDF (Helvetica text; long orders run off the page). The receive copy adds the
 * receiver's signature and seal line, above a blank foot where the customer signs and stamps.
 */
fun invoicePdf(order: Order, receiveCopy: Boolean): ByteArray {
    fun esc(s: String) = s.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)").replace(Regex("[^\\x20-\\x7E]"), "?")
    val lines = mutableListOf(
        if (receiveCopy) "TAX INVOICE - RECEIVE COPY" else "TAX INVOICE",
        "Invoice no: ${order.orderId}", "Date: ${order.createdAt}",
        "Customer: ${order.customer.customerName} (${order.customer.customerId}), ${order.customer.city}",
        "GSTIN: ${order.customer.gstin}   Taken by: ${order.takenBy}", "",
    )
    order.lines.forEach { l ->
        val base = money(l.unitPrice * l.quantity)
        lines += "${l.id}. ${l.product.productName}  Batch ${l.product.batchNo}  Qty ${l.quantity} x ${"%.2f".format(l.unitPrice)}" +
            "  Tax ${"%.1f".format(l.taxPercent)}%  = ${"%.2f".format(money(base * (1 + l.taxPercent / 100)))}  [${l.status}]"
    }
    lines += listOf("", "Subtotal: ${"%.2f".format(order.subtotal)}   Tax: ${"%.2f".format(order.taxTotal)}   Grand total: ${"%.2f".format(order.grandTotal)}")
    val text = lines.mapIndexed { i, line -> "BT /F1 ${if (i == 0) 16 else 10} Tf 40 ${800 - i * 16} Td (${esc(line)}) Tj ET" }.toMutableList()
    if (receiveCopy) text += "BT /F1 10 Tf 40 200 Td (Received the goods above in good condition. Receiver's signature and seal:) Tj ET\n40 180 m 555 180 l S"
    val content = text.joinToString("\n")
    val objects = listOf(
        "<< /Type /Catalog /Pages 2 0 R >>",
        "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
        "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
        "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
        "<< /Length ${content.length} >>\nstream\n$content\nendstream",
    )
    val out = StringBuilder("%PDF-1.4\n")
    val offsets = objects.mapIndexed { i, body -> out.length.also { out.append("${i + 1} 0 obj\n$body\nendobj\n") } }
    val xref = out.length
    out.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
    offsets.forEach { out.append("%010d 00000 n \n".format(it)) }
    out.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
    return out.toString().toByteArray(Charsets.US_ASCII)
}
