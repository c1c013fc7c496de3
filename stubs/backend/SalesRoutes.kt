// Backend stand-in (see StandIn.kt): sales and products. Analytics, reports, target and incentives and the monthly
// sales are computed at each call from the store's orders (OrdersRoutes.kt: the seeded ones and those taken in the app)
// and the "sales" seed section (products, visits and monthly targets; dates as days before today); product info, the
// showcase (and the images it serves) and the rate breakup from its products.
package backend

import java.time.YearMonth
import java.time.format.DateTimeFormatter
import java.util.Base64
import java.util.Locale

class SalesProduct(
    val id: Int, val name: String, val category: String, val packSize: String, val description: String, val mrp: Double,
    val gstPercent: Double, val ptr: Double, val pts: Double, val stock: Int, val batchNo: String, val expiration: String,
    val schemePaid: Int, val schemeFree: Int, val composition: String, val productClass: String,
    val keyHighlights: List<String>, val standardDose: String, val courseDuration: String, val prescribeReasons: List<String>,
    val images: List<String>, val showcase: Boolean, val updatedAt: String,
) {
    val ptrAfterGst get() = ptr * (1 + gstPercent / 100)
    val ptsAfterGst get() = pts * (1 + gstPercent / 100)
}

class SalesLine(val productId: Int, val quantity: Int)
class SalesVisit(val employeeId: String, val daysAgo: Long, val customerName: String)
/** An employee's target for a month (months_ago 0 = this month); incentive_percent of the month's sales once met. */
class SalesTarget(val employeeId: String, val monthsAgo: Long, val saleTarget: Double, val incentivePercent: Double, val paid: Boolean, val zone: String, val remarks: String?)
class SalesData(val products: List<SalesProduct>, val visits: List<SalesVisit>, val targets: List<SalesTarget>)

private val ShowcasePng = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==")
private val monthLabel = DateTimeFormatter.ofPattern("MMMM yyyy", Locale.ENGLISH)
private val monthShort = DateTimeFormatter.ofPattern("MMM yyyy", Locale.ENGLISH)
private fun round2(v: Double) = Math.round(v * 100) / 100.0
private fun pct(part: Double, whole: Double) = if (whole > 0) round2(part / whole * 100) else 0.0
private fun OrderLine.amount() = unitPrice * quantity * (1 + taxPercent / 100)
private val Order.cancelled get() = status() == "Cancelled"

fun StandIn.salesRoutes() {
    val data = store.gson.fromJson(store.seed.get("sales"), SalesData::class.java)
    fun sold(employeeId: String, month: YearMonth) =
        store.orders.filter { it.employeeId == employeeId && !it.cancelled && YearMonth.from(it.date) == month }
    fun soldToday(employeeId: String) = store.orders.filter { it.employeeId == employeeId && !it.cancelled && it.date == istToday() }
    fun monthTrend(employeeId: String, month: YearMonth): Map<String, Any> {
        val orders = sold(employeeId, month)
        val total = orders.sumOf { it.grandTotal }
        val byProduct = orders.flatMap { it.lines }.groupBy { it.product.productName }.map { (name, lines) ->
            val amount = lines.sumOf { it.amount() }
            mapOf("product_name" to name, "amount" to round2(amount), "quantity" to lines.sumOf { it.quantity }, "share_percent" to pct(amount, total))
        }
        return mapOf("month_key" to month.toString(), "month_label" to month.format(monthShort), "total_amount" to round2(total), "orders" to orders.size, "products" to byProduct)
    }
    routes["app_monthly_sales.php"] = { req ->
        val session = req.session()
        val today = soldToday(session.employeeId)
        val entries = today.flatMap { order ->
            order.lines.map { line ->
                mapOf(
                    "invoice_no" to order.orderId, "customer_name" to order.customer.customerName, "product_name" to line.product.productName,
                    "quantity" to line.quantity, "amount" to round2(line.amount()), "time" to order.createdAt.substring(11, 16),
                )
            }
        }
        val total = today.sumOf { it.grandTotal }
        val monthsBack = (req.int("months_back") ?: 6).coerceIn(1, 24)
        val thisMonth = YearMonth.from(istToday())
        val months = (monthsBack - 1 downTo 0).map { thisMonth.minusMonths(it.toLong()) }
        val trend = months.map { monthTrend(session.employeeId, it) }
        val selected = req.str("date_key")?.let { key -> months.firstOrNull { it.toString() == key } } ?: thisMonth
        val inRange = months.flatMap { sold(session.employeeId, it) }
        val stacked = inRange.flatMap { it.lines }.groupBy { it.product.productName }
            .map { (name, lines) -> mapOf("product_name" to name, "amount" to round2(lines.sumOf { it.amount() })) }
        val analytics = mapOf(
            "employee_id" to session.employeeId, "months_back" to monthsBack, "range_start" to months.first().atDay(1).toString(),
            "range_end" to istToday().toString(), "selected_month_key" to selected.toString(), "selected_month_label" to selected.format(monthLabel),
            "total_sales" to round2(inRange.sumOf { it.grandTotal }), "active_months" to trend.count { (it["total_amount"] as Double) > 0 },
            "products" to stacked.size, "stacked_by_product" to stacked, "monthly_trend" to trend,
            "selected_month_breakdown" to monthTrend(session.employeeId, selected),
        )
        ok(
            "message" to null, "total_orders" to today.size, "total_amount" to round2(total),
            "average_order_value" to round2(if (today.isEmpty()) 0.0 else total / today.size), "entries" to entries, "analytics" to analytics,
        )
    }
    routes["app_analytics_summary.php"] = { req ->
        val session = req.session()
        val month = YearMonth.from(istToday())
        val all = store.orders.filter { it.employeeId == session.employeeId && YearMonth.from(it.date) == month }
        val current = sold(session.employeeId, month)
        val previous = sold(session.employeeId, month.minusMonths(1))
        val sales = current.sumOf { it.grandTotal }
        val previousSales = previous.sumOf { it.grandTotal }
        val visits = data.visits.filter { it.employeeId == session.employeeId && YearMonth.from(istToday().minusDays(it.daysAgo)) == month }
        val customers = current.map { it.customer.customerName }.toSet()
        val previousCustomers = previous.map { it.customer.customerName }.toSet()
        ok(
            "message" to null, "period_label" to month.format(monthLabel),
            "avg_daily_sales" to round2(sales / istToday().dayOfMonth), "avg_order_value" to round2(if (current.isEmpty()) 0.0 else sales / current.size),
            // Conversion: visited customers who ordered this month; efficiency: orders per visit.
            "conversion_rate" to pct(visits.map { it.customerName }.toSet().count { it in customers }.toDouble(), visits.map { it.customerName }.toSet().size.toDouble()),
            "visit_efficiency" to pct(current.size.toDouble(), visits.size.toDouble()),
            "overall_orders" to all.size, "cancelled_orders" to all.count { it.cancelled }, "cancellation_ratio" to pct(all.count { it.cancelled }.toDouble(), all.size.toDouble()),
            "current_month_sales" to round2(sales), "previous_month_sales" to round2(previousSales),
            "growth_ratio" to pct(sales - previousSales, previousSales), "growth_available" to (previousSales > 0),
            "growth_note" to if (previousSales > 0) "" else "No sales last month to compare with.",
            "current_period_short" to month.format(monthShort), "previous_period_short" to month.minusMonths(1).format(monthShort),
            "kpis" to listOf(
                mapOf("title" to "Customers ordering", "value" to customers.size.toString(), "change" to "%+d".format(customers.size - previousCustomers.size)),
                mapOf("title" to "Visits", "value" to visits.size.toString(), "change" to ""),
            ),
        )
    }
    routes["app_reports_summary.php"] = { req ->
        val session = req.session()
        val month = YearMonth.from(istToday())
        val current = sold(session.employeeId, month)
        val previous = sold(session.employeeId, month.minusMonths(1))
        fun byCategory(orders: List<Order>) = orders.flatMap { it.lines }.groupBy { it.product.category }
            .mapValues { (_, lines) -> lines.sumOf { it.amount() } }
        val now = byCategory(current)
        val before = byCategory(previous)
        ok(
            "message" to null, "period_label" to month.format(monthLabel),
            "visits" to data.visits.count { it.employeeId == session.employeeId && YearMonth.from(istToday().minusDays(it.daysAgo)) == month },
            "orders" to current.size, "sales_amount" to round2(current.sumOf { it.grandTotal }),
            "collections_amount" to round2(
                store.payments.filter { it.employeeId == session.employeeId && YearMonth.parse(it.datetimeIst.take(7)) == month }.sumOf { it.amount },
            ),
            "pending_requests" to store.businessRequests.count { it.employeeId == session.employeeId && it.status == "Pending" },
            "sections" to now.entries.sortedByDescending { it.value }.map { (category, amount) ->
                val was = before[category] ?: 0.0
                mapOf("title" to category, "value" to "₹%.2f".format(amount), "trend" to if (was > 0) "%+.1f%%".format(pct(amount - was, was)) else "new")
            },
        )
    }
    fun targetAchievement(employee: Employee): Map<String, Any?> {
        val thisMonth = YearMonth.from(istToday())
        val entries = data.targets.filter { it.employeeId == employee.employeeId }.sortedBy { it.monthsAgo }.map { t ->
            val month = thisMonth.minusMonths(t.monthsAgo)
            val achieved = sold(employee.employeeId, month).sumOf { it.grandTotal }
            val earned = if (achieved >= t.saleTarget) achieved * t.incentivePercent / 100 else 0.0
            val status = when { t.paid -> "Paid"; achieved >= t.saleTarget -> "Achieved"; t.monthsAgo == 0L -> "In progress"; else -> "Missed" }
            Triple(t, earned, mapOf(
                "month_year" to month.format(monthShort), "sale_target" to t.saleTarget, "achieved_target" to round2(achieved),
                "earned_incentive" to round2(earned), "status" to status, "zone" to t.zone, "remarks" to t.remarks,
            ))
        }
        val current = entries.firstOrNull { it.first.monthsAgo == 0L }
        val todaySales = soldToday(employee.employeeId).sumOf { it.grandTotal }
        return ok(
            "message" to null, "customer_name" to employee.name, "mobile_no" to employee.mobile,
            "credit_balance" to current?.first?.saleTarget, "available_credit" to current?.third?.get("achieved_target"),
            "today_incentive" to round2(if (current != null && current.second > 0) todaySales * current.first.incentivePercent / 100 else 0.0),
            "month_incentive" to round2(current?.second ?: 0.0), "total_paid" to round2(entries.filter { it.first.paid }.sumOf { it.second }),
            "entries" to entries.map { it.third },
        )
    }
    routes["app_target_achievement.php"] = { req ->
        val session = req.session()
        val mobile = req.str("mobile_no").orEmpty()
        val employee = if (mobile.isBlank()) store.employee(session.employeeId)!! else store.employees.firstOrNull { it.mobile == mobile }
        if (employee == null) refuse("No employee with this mobile number.") else targetAchievement(employee)
    }
    fun matches(p: SalesProduct, q: String?) = q.isNullOrBlank() || p.name.contains(q.trim(), true) || p.category.contains(q.trim(), true) || p.batchNo.contains(q.trim(), true)
    routes["app_product_info.php"] = { req ->
        req.session()
        ok("message" to null, "products" to data.products.filter { matches(it, req.str("q")) }.take(req.int("limit") ?: 50).map {
            mapOf(
                "id" to it.id, "name" to it.name, "category" to it.category, "pack_size" to it.packSize, "description" to it.description,
                "mrp" to it.mrp, "selling_price" to round2(it.ptrAfterGst), "updated_at" to it.updatedAt,
            )
        })
    }
    data.products.forEach { p -> p.images.forEach { routes["uploads/showcase/${p.id}/$it"] = { ShowcasePng } } }
    routes["app_showcase_products.php"] = { req ->
        req.session()
        val shown = data.products.filter { it.showcase && matches(it, req.str("q")) }.take(req.int("limit") ?: 50).map { p ->
            fun at(list: List<String>, i: Int) = list.getOrElse(i) { "" }
            mapOf(
                "id" to p.id, "product_name" to p.name, "batch_no" to p.batchNo, "expiration" to p.expiration, "tax" to p.gstPercent,
                "purchase_rate" to p.pts, "stock" to p.stock, "pts" to round2(p.ptsAfterGst), "ptr" to round2(p.ptrAfterGst), "lot" to p.batchNo,
                "mrp" to p.mrp, "product_pic" to "", "description" to p.description, "composition" to p.composition, "product_class" to p.productClass,
                "key_highlight_1" to at(p.keyHighlights, 0), "key_highlight_2" to at(p.keyHighlights, 1), "key_highlight_3" to at(p.keyHighlights, 2),
                "key_highlight_4" to at(p.keyHighlights, 3), "standard_dose" to p.standardDose, "course_duration" to p.courseDuration,
                "prescribe_reason_1" to at(p.prescribeReasons, 0), "prescribe_reason_2" to at(p.prescribeReasons, 1),
                "prescribe_reason_3" to at(p.prescribeReasons, 2), "prescribe_reason_4" to at(p.prescribeReasons, 3),
            )
        }
        ok("message" to null, "count" to shown.size, "products" to shown)
    }
    routes["app_showcase_product_images.php"] = { req ->
        req.session()
        val product = data.products.firstOrNull { it.name.equals(req.str("product_name")?.trim(), true) }
        if (product == null) refuse("Product not found.", "folder" to null, "images" to emptyList<String>())
        else ok("message" to null, "folder" to "uploads/showcase/${product.id}", "images" to product.images)
    }
    routes["app_product_rate_search.php"] = { req ->
        req.session()
        val q = req.str("q").orEmpty().trim()
        if (q.isEmpty()) refuse("Enter a product name or batch.", "products" to emptyList<Any>()) else ok("message" to null, "products" to data.products.filter { matches(it, q) }.take(req.int("limit") ?: 20).map { p ->
            val margin = { rate: Double -> pct(p.mrp - rate, p.mrp) }
            val schemeShare = p.schemePaid.toDouble() / (p.schemePaid + p.schemeFree).coerceAtLeast(1)
            val scheme = if (p.schemeFree <= 0) null else mapOf(
                "text" to "${p.schemePaid} + ${p.schemeFree}", "paid" to p.schemePaid, "free" to p.schemeFree, "total" to p.schemePaid + p.schemeFree,
                "note" to "Free goods on ${p.schemePaid} paid units.",
                "ptr_before_gst" to round2(p.ptr * schemeShare), "ptr_after_gst" to round2(p.ptrAfterGst * schemeShare),
                "pts_before_gst" to round2(p.pts * schemeShare), "pts_after_gst" to round2(p.ptsAfterGst * schemeShare),
                "ptr_pct_after_usual" to margin(p.ptrAfterGst * schemeShare), "pts_pct_after_usual" to margin(p.ptsAfterGst * schemeShare),
                "ptr_pct_if_distributor_keeps" to margin(p.ptrAfterGst), "pts_pct_if_distributor_keeps" to margin(p.ptsAfterGst),
            )
            mapOf(
                "id" to p.id, "product_name" to p.name, "batch_no" to p.batchNo, "expiration" to p.expiration, "stock" to p.stock,
                "category" to p.category, "packing" to p.packSize, "stock_label" to if (p.stock > 0) "In stock (${p.stock})" else "Out of stock",
                "sale_status" to if (p.stock > 0) "Available" else "Unavailable",
                "rate" to mapOf(
                    "mrp" to p.mrp, "gst_percent" to p.gstPercent, "cgst" to round2(p.ptr * p.gstPercent / 200), "sgst" to round2(p.ptr * p.gstPercent / 200), "igst" to 0.0,
                    "ptr_before_gst" to p.ptr, "ptr_after_gst" to round2(p.ptrAfterGst), "pts_before_gst" to p.pts, "pts_after_gst" to round2(p.ptsAfterGst),
                    "ptr_pct_before_scheme" to margin(p.ptrAfterGst), "pts_pct_before_scheme" to margin(p.ptsAfterGst),
                    "ptr_pct_after_scheme" to margin(p.ptrAfterGst * schemeShare), "pts_pct_after_scheme" to margin(p.ptsAfterGst * schemeShare),
                    "scheme" to scheme,
                ),
            )
        })
    }
}
