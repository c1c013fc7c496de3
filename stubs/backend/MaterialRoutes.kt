// Backend stand-in (see StandIn.kt): the material screens. The stock summary and its own-stock switch per batch, an
// item's statement (running balance of its stored movements), and the FOC & DISP orders (the home badge's
// foc_orders section) with their lines; marking a line received adds it to the stock and the statement, and the
// order turns "Received" once every line is.
package backend

class StockBatch(
    val batchNo: String, val expiration: String, var dispQty: Int, var focQty: Int, val incomingDispQty: Int,
    val incomingFocQty: Int, var usageBlocked: Boolean, val saleBlocked: Boolean, val expired: Boolean,
)

class StockItem(
    val employeeId: String, val productId: Int, val productName: String, val materialCategory: String,
    val categoryLabel: String, val unitLabel: String, val packing: String, val packingCategory: String,
    val stripsPerBox: Int, val unitsPerBox: Int, val baseUnit: String, val batches: MutableList<StockBatch>,
)

class Movement(
    val employeeId: String, val productId: Int, val at: String, val dir: String, val qty: Int, val kind: String,
    val particular: String, val ref: String, val batchNo: String, val party: String,
)

class FocOrderLine(
    val focOrderId: String, val id: Int, val productId: Int?, val batchNo: String?, val materialName: String,
    val materialCategory: String, val quantity: Int, val unitLabel: String, val approxUnitPrice: Double,
    var received: Boolean, var receivedAt: String?,
)

private fun StockItem.json() = mapOf(
    "product_id" to productId, "product_name" to productName, "material_category" to materialCategory,
    "category_label" to categoryLabel, "unit_label" to unitLabel, "disp_qty" to batches.sumOf { it.dispQty },
    "foc_qty" to batches.sumOf { it.focQty }, "total_qty" to batches.sumOf { it.dispQty + it.focQty },
    "incoming_disp_qty" to batches.sumOf { it.incomingDispQty }, "incoming_foc_qty" to batches.sumOf { it.incomingFocQty },
    "packing" to packing, "packing_category" to packingCategory, "strips_per_box" to stripsPerBox,
    "units_per_box" to unitsPerBox, "base_unit" to baseUnit,
    "batches" to batches.map {
        mapOf(
            "batch_no" to it.batchNo, "expiration" to it.expiration, "disp_qty" to it.dispQty, "foc_qty" to it.focQty,
            "total_qty" to it.dispQty + it.focQty, "incoming_disp_qty" to it.incomingDispQty,
            "incoming_foc_qty" to it.incomingFocQty, "stock_label" to "", "usage_blocked" to it.usageBlocked,
            "sale_blocked" to it.saleBlocked, "expired" to it.expired,
        )
    },
)

private fun FocOrder.isDisp() = focOrderId.startsWith("DISP", ignoreCase = true)

/** The order as the list shows it: counts and quantities from its stored lines when it has any. */
private fun StandIn.orderJson(order: FocOrder): Map<String, Any?> {
    val lines = store.focOrderLines.filter { it.focOrderId == order.focOrderId }
    return mapOf(
        "foc_order_id" to order.focOrderId, "status" to order.status, "order_title" to order.orderTitle,
        "total_items" to if (lines.isEmpty()) order.totalItems else lines.size,
        "given_qty" to if (lines.isEmpty()) order.givenQty else lines.filter { it.received }.sumOf { it.quantity },
        "total_qty" to if (lines.isEmpty()) order.totalQty else lines.sumOf { it.quantity },
        "created_at" to order.createdAt, "created_by_name" to order.createdByName,
    )
}

fun StandIn.materialRoutes() {
    routes["app_material_summary.php"] = { req ->
        val session = req.session()
        val q = req.str("q").orEmpty().trim()
        val items = store.stock.filter { it.employeeId == session.employeeId }
            .filter { s -> q.isEmpty() || s.productName.contains(q, true) || s.batches.any { it.batchNo.contains(q, true) } }
            .map { it.json() }
        val totals = mapOf(
            "items" to items.size, "disp_qty" to items.sumOf { it["disp_qty"] as Int }, "foc_qty" to items.sumOf { it["foc_qty"] as Int },
            "total_qty" to items.sumOf { it["total_qty"] as Int },
            "incoming_disp_qty" to items.sumOf { it["incoming_disp_qty"] as Int },
            "incoming_foc_qty" to items.sumOf { it["incoming_foc_qty"] as Int },
        )
        ok("message" to null, "totals" to totals, "items" to items)
    }
    routes["app_foc_usage_block_toggle.php"] = { req ->
        val session = req.session()
        val batch = store.stock.firstOrNull { it.employeeId == session.employeeId && it.productId == req.int("product_id") }
            ?.batches?.firstOrNull { it.batchNo.equals(req.str("batch_no").orEmpty().trim(), true) }
        val block = req.str("block") == "true"
        if (batch == null) {
            refuse("Batch not found in your stock.")
        } else {
            batch.usageBlocked = block
            ok("message" to if (block) "Own stock disabled for batch ${batch.batchNo}." else "Own stock enabled for batch ${batch.batchNo}.")
        }
    }
    routes["app_material_ledger.php"] = { req ->
        val session = req.session()
        val productId = req.int("product_id") ?: 0
        val item = store.stock.firstOrNull { it.employeeId == session.employeeId && it.productId == productId }
        var balance = 0
        val entries = store.movements.filter { it.employeeId == session.employeeId && it.productId == productId }
            .sortedBy { it.at }
            .map {
                balance += if (it.dir == "in") it.qty else -it.qty
                mapOf(
                    "at" to it.at, "dir" to it.dir, "qty" to it.qty, "kind" to it.kind, "particular" to it.particular,
                    "ref" to it.ref, "batch_no" to it.batchNo, "party" to it.party, "balance" to balance,
                )
            }
        val category = item?.materialCategory ?: req.str("material_category").orEmpty()
        ok(
            "message" to null, "product_id" to productId, "product_name" to (item?.productName ?: req.str("product_name").orEmpty()),
            "material_category" to category, "category_label" to item?.categoryLabel.orEmpty(),
            "kind" to if (category.equals("selling_product", true)) "DISP" else "FOC", "unit_label" to item?.unitLabel.orEmpty(),
            "on_hand" to balance, "in_qty" to entries.filter { it["dir"] == "in" }.sumOf { it["qty"] as Int },
            "out_qty" to entries.filter { it["dir"] != "in" }.sumOf { it["qty"] as Int }, "entries" to entries.reversed(),
        )
    }
    routes["app_foc_order_list.php"] = { req ->
        val session = req.session()
        val status = req.str("status_filter")?.takeIf { it.isNotBlank() && !it.equals("All", true) }
        val mine = store.focOrders.filter { it.employeeId == session.employeeId }
        val orders = mine.filter { status == null || it.status.equals(status, true) }.sortedByDescending { it.createdAt }
        val value = orders.sumOf { o -> store.focOrderLines.filter { it.focOrderId == o.focOrderId }.sumOf { it.quantity * it.approxUnitPrice } }
        ok(
            "message" to null, "total_orders" to orders.size, "total_approx_value" to value,
            "unreceived_order_count" to mine.count { !it.status.equals("Received", true) && !it.status.equals("Cancelled", true) },
            "status_filter" to (status ?: "All"), "financial_year" to req.str("financial_year").orEmpty(),
            "orders" to orders.map { orderJson(it) },
        )
    }
    routes["app_foc_order_detail.php"] = { req ->
        val session = req.session()
        val order = store.focOrders.firstOrNull { it.employeeId == session.employeeId && it.focOrderId == req.str("foc_order_id") }
        if (order == null) {
            refuse("Order not found.", "order" to null, "items" to emptyList<Any>())
        } else {
            val open = !order.status.equals("Cancelled", true)
            val items = store.focOrderLines.filter { it.focOrderId == order.focOrderId }.map {
                val batch = store.stock.firstOrNull { s -> s.employeeId == session.employeeId && s.productId == it.productId }
                    ?.batches?.firstOrNull { b -> b.batchNo == it.batchNo }
                mapOf(
                    "id" to it.id, "product_id" to it.productId, "batch_no" to it.batchNo, "material_name" to it.materialName,
                    "material_category" to it.materialCategory, "quantity" to it.quantity, "unit_label" to it.unitLabel,
                    "approx_unit_price" to it.approxUnitPrice, "approx_total_price" to it.quantity * it.approxUnitPrice,
                    "status" to if (it.received) "Received" else order.status, "notes" to null,
                    "foc_usage_blocked" to (batch?.usageBlocked ?: false), "packing" to null, "category" to null,
                    "strips_per_box" to 0, "units_per_box" to 0, "base_unit" to null,
                    "given_qty" to if (it.received) it.quantity else 0, "received" to it.received, "can_receive" to (open && !it.received),
                )
            }
            ok("message" to null, "order" to orderJson(order), "items" to items)
        }
    }
    routes["app_foc_item_mark_received.php"] = { req ->
        val session = req.session()
        val order = store.focOrders.firstOrNull { it.employeeId == session.employeeId && it.focOrderId == req.str("foc_order_id") }
        val line = store.focOrderLines.firstOrNull { it.focOrderId == order?.focOrderId && it.id == req.int("item_id") }
        when {
            order == null || line == null -> refuse("Item not found in this order.", "order_status" to order?.status, "items_left" to null)
            line.received || order.status.equals("Cancelled", true) ->
                refuse("This item cannot be received.", "order_status" to order.status, "items_left" to null)
            else -> {
                val now = java.time.LocalDateTime.now(java.time.ZoneId.of("Asia/Kolkata")).withNano(0).toString().replace('T', ' ')
                line.received = true
                line.receivedAt = now
                // The received quantity joins the employee's stock (DISP orders as sellable stock) and its statement.
                val stock = store.stock.firstOrNull { it.employeeId == session.employeeId && it.productId == line.productId }
                val batch = stock?.batches?.firstOrNull { it.batchNo == line.batchNo }
                if (batch != null) {
                    if (order.isDisp()) batch.dispQty += line.quantity else batch.focQty += line.quantity
                }
                if (line.productId != null) {
                    store.movements += Movement(
                        session.employeeId, line.productId, now, "in", line.quantity, "Received",
                        order.orderTitle, order.focOrderId, line.batchNo.orEmpty(), order.createdByName,
                    )
                }
                val left = store.focOrderLines.count { it.focOrderId == order.focOrderId && !it.received }
                if (left == 0) order.status = "Received"
                ok("message" to "Item marked received.", "order_status" to order.status, "items_left" to left)
            }
        }
    }
}
