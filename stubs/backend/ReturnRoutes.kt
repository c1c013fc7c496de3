// Backend stand-in (see StandIn.kt): product returns (the CRM's crm/app_sales_return.php, reached through the same
// `glyder.backend` setting). Invoices to return from (seed section return_invoices), the return reasons and quality
// statuses (return_reasons, return_quality); actions list (a day's returns), search (invoices), load_invoice, submit
// (kept, each line at most what is still returnable), detail and update_quality (a quarantine line's inspection).
package backend

import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

class ReturnInvoice(
    val orderId: String, val employeeId: String, val invoiceDate: String, val customerId: String, val customerName: String,
    val payable: String, val policyNote: String, val lines: List<ReturnInvoiceLine>,
)

class ReturnInvoiceLine(
    val orderListId: Int, val productName: String, val batchNo: String, val expiryDate: String, val billedQty: Int, val freeQty: Int,
    val billedUom: String, val unitLabel: String, val packing: String, val category: String, val stripsPerBox: Int,
    /** Price of one strip (base unit). */
    val rate: Double,
) {
    /** What was invoiced, in strips (base units): a line billed in boxes counts strips_per_box a box. */
    val invoicedStrips get() = (billedQty + freeQty) * if (billedUom.equals("box", true) && stripsPerBox >= 2) stripsPerBox else 1
}

class ReturnOption(val id: String, val label: String)

class ReturnedLine(val id: Int, val line: ReturnInvoiceLine, val strips: Int, val reason: String, var qualityStatus: String, var notes: String)

class SalesReturn(val id: Int, val employeeId: String, val invoice: ReturnInvoice, val returnDate: String, val remarks: String, val lines: List<ReturnedLine>) {
    val returnNo get() = "SR-%04d".format(id)
    val pending get() = lines.count { it.qualityStatus == "pending_inspection" }
}

fun StandIn.returnRoutes() {
    val invoices = store.section<ReturnInvoice>("return_invoices")
    val reasons = store.section<ReturnOption>("return_reasons")
    val quality = store.section<ReturnOption>("return_quality")
    val returns = mutableListOf<SalesReturn>()
    val ist = ZoneId.of("Asia/Kolkata")

    fun answer(vararg fields: Pair<String, Any?>) = ok(
        "message" to null, "date_key" to "", "date_label" to "", "returns" to emptyList<Any>(), "rows" to emptyList<Any>(),
        "invoice" to null, "reasons" to emptyList<Any>(), "quality" to emptyList<Any>(), "return" to null, *fields,
    )

    fun refused(message: String) = answer("success" to false, "message" to message)

    fun returnedStrips(orderListId: Int) = returns.sumOf { r -> r.lines.filter { it.line.orderListId == orderListId }.sumOf { it.strips } }
    fun perBox(line: ReturnInvoiceLine) = if (line.stripsPerBox >= 2) line.stripsPerBox else 1

    fun summary(r: SalesReturn): MutableMap<String, Any?> = linkedMapOf(
        "id" to r.id, "return_no" to r.returnNo, "order_id" to r.invoice.orderId, "customer_name" to r.invoice.customerName,
        "status" to if (r.pending > 0) "Quarantined" else "Inspected",
        "total_value" to "%.2f".format(Locale.US, r.lines.sumOf { it.strips * it.line.rate }),
        "rt_order_id" to "RT-${r.invoice.orderId}-${r.id}", "pickup_mode" to "self", "return_date" to r.returnDate, "pending_inspect" to r.pending,
    )

    fun detail(r: SalesReturn) = summary(r).apply {
        put("stock_destination", if (r.lines.any { it.qualityStatus == "approved" }) "employee_stock" else "quarantine")
        put("quarantine", r.lines.map {
            mapOf(
                "id" to it.id, "product_name" to it.line.productName, "batch_no" to it.line.batchNo, "expiry_date" to it.line.expiryDate,
                "qty_strips" to it.strips, "qty_boxes" to it.strips / perBox(it.line), "packing" to it.line.packing, "category" to it.line.category,
                "strips_per_box" to it.line.stripsPerBox, "quality_status" to it.qualityStatus, "inspection_notes" to it.notes,
            )
        })
    }

    fun invoiceJson(inv: ReturnInvoice): Map<String, Any?> {
        val lines = inv.lines.map { l ->
            linkedMapOf(
                "order_list_id" to l.orderListId, "product_name" to l.productName, "batch_no" to l.batchNo, "expiry_date" to l.expiryDate,
                "billed_qty" to l.billedQty, "free_qty" to l.freeQty, "billed_uom" to l.billedUom, "unit_label" to l.unitLabel,
                "packing" to l.packing, "category" to l.category, "strips_per_box" to l.stripsPerBox, "qty_is_each" to false,
                "pack_units" to listOfNotNull(
                    mapOf("key" to l.unitLabel.lowercase(), "label" to l.unitLabel, "factor_num" to 1, "factor_den" to 1),
                    if (l.stripsPerBox >= 2) mapOf("key" to "box", "label" to "Box", "factor_num" to l.stripsPerBox, "factor_den" to 1) else null,
                ),
                "max_returnable" to (l.invoicedStrips - returnedStrips(l.orderListId)).coerceAtLeast(0),
                "status" to "delivered",
            )
        }
        return linkedMapOf(
            "order_id" to inv.orderId, "invoice_date" to inv.invoiceDate, "customer_id" to inv.customerId, "customer_name" to inv.customerName,
            "payable" to inv.payable, "can_return" to lines.any { (it["max_returnable"] as Int) > 0 }, "policy_note" to inv.policyNote, "lines" to lines,
        )
    }

    routes["crm/app_sales_return.php"] = { req ->
        val session = req.session()
        val mine = invoices.filter { it.employeeId == session.employeeId }
        val myReturns = returns.filter { it.employeeId == session.employeeId }
        when (req.str("action")) {
            "list" -> {
                val day = req.str("date_key")?.takeIf { it.isNotBlank() }?.let { LocalDate.parse(it) } ?: LocalDate.now(ist)
                answer(
                    "date_key" to day.toString(), "date_label" to day.format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.US)),
                    "returns" to myReturns.filter { it.returnDate.startsWith(day.toString()) }.sortedByDescending { it.id }.map { r ->
                        summary(r).apply { put("item_count", r.lines.size) }
                    },
                )
            }
            "search" -> {
                val q = req.str("q").orEmpty().trim()
                answer("rows" to mine.filter { q.isEmpty() || it.orderId.contains(q, true) || it.customerName.contains(q, true) }.map {
                    mapOf("order_id" to it.orderId, "customer_name" to it.customerName, "customer_id" to it.customerId, "created_at" to it.invoiceDate, "payable" to it.payable)
                })
            }
            "load_invoice" -> {
                val inv = mine.firstOrNull { it.orderId.equals(req.str("order_id")?.trim(), true) }
                if (inv == null) refused("No invoice ${req.str("order_id").orEmpty()} found.")
                else answer("invoice" to invoiceJson(inv), "reasons" to reasons)
            }
            "submit" -> {
                val payload = req.body.getAsJsonObject("payload") ?: JsonObject()
                val inv = mine.firstOrNull { it.orderId == payload.get("order_id")?.asString }
                val items = payload.getAsJsonArray("items")?.map { it.asJsonObject }.orEmpty()
                // Each item in strips: whole boxes of the line's strips per box, plus the loose strips.
                val taken = items.map { item ->
                    val line = inv?.lines?.firstOrNull { it.orderListId == item.get("order_list_id").asInt }
                    Triple(item, line, line?.let { item.get("return_boxes").asInt * perBox(it) + item.get("return_loose_strips").asInt } ?: 0)
                }
                val over = taken.firstOrNull { (_, line, strips) -> line != null && strips > line.invoicedStrips - returnedStrips(line.orderListId) }
                when {
                    inv == null -> refused("No invoice ${payload.get("order_id")?.asString.orEmpty()} found.")
                    taken.isEmpty() || taken.any { it.second == null || it.third <= 0 } -> refused("Add the lines to return, each with a quantity.")
                    over != null -> over.second!!.let { l ->
                        refused("Only ${(l.invoicedStrips - returnedStrips(l.orderListId)).coerceAtLeast(0)} ${l.unitLabel} of ${l.productName} can be returned.")
                    }
                    else -> {
                        val now = LocalDateTime.now(ist)
                        val date = payload.get("return_date")?.takeIf { !it.isJsonNull }?.asString ?: now.toLocalDate().toString()
                        var lineId = returns.sumOf { it.lines.size }
                        val r = SalesReturn(
                            returns.size + 1, session.employeeId, inv, "$date ${now.format(DateTimeFormatter.ofPattern("HH:mm:ss"))}",
                            payload.get("remarks")?.takeIf { !it.isJsonNull }?.asString.orEmpty(),
                            taken.map { (item, line, strips) ->
                                ReturnedLine(
                                    ++lineId, line!!, strips, item.get("return_reason")?.asString ?: "commercial_return",
                                    item.get("quality_status")?.asString ?: "pending_inspection", "",
                                )
                            },
                        )
                        returns += r
                        answer("message" to "Return ${r.returnNo} created.", "return" to detail(r), "quality" to quality)
                    }
                }
            }
            "detail" -> {
                val r = myReturns.firstOrNull { it.id == req.int("sales_return_id") }
                if (r == null) refused("No such return.") else answer("return" to detail(r), "quality" to quality)
            }
            "update_quality" -> {
                val r = myReturns.firstOrNull { ret -> ret.lines.any { it.id == req.int("quarantine_id") } }
                val status = req.str("quality_status")
                when {
                    r == null -> refused("No such quarantine line.")
                    quality.none { it.id == status } -> refused("Unknown quality status.")
                    else -> {
                        r.lines.first { it.id == req.int("quarantine_id") }.apply { qualityStatus = status!!; notes = req.str("notes").orEmpty() }
                        answer("message" to "Quality updated.", "return" to detail(r), "quality" to quality)
                    }
                }
            }
            else -> refused("Unknown action.")
        }
    }
}
