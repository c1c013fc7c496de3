// Backend stand-in (see StandIn.kt): the employee's sample stock (seed section employee_samples), searched by sample
// type and lowered when samples are given (app_employee_sample.php, actions search and submit_cart).
package backend

class SampleStock(
    val employeeId: String, val productId: Int, val productName: String, val batchNo: String, val expiration: String,
    var qty: Int, val unitLabel: String, val materialCategory: String, val sampleType: String, val packing: String,
    val packingCategory: String, val stripsPerBox: Int, val unitsPerBox: Int, val baseUnit: String,
)

class SampleIssue(val id: Int, val employeeId: String, val givenTo: String, val givenToName: String, val lines: List<Pair<SampleStock, Int>>)

fun StandIn.sampleRoutes() {
    val stock = store.section<SampleStock>("employee_samples")
    val issues = mutableListOf<SampleIssue>()
    routes["app_employee_sample.php"] = { req ->
        val session = req.session()
        val mine = stock.filter { it.employeeId == session.employeeId }
        when (req.str("action")) {
            "search" -> {
                val type = req.str("sample_type").orEmpty()
                val q = req.str("q").orEmpty().trim()
                val items = mine.filter { it.sampleType == type && it.qty > 0 && (q.isEmpty() || it.productName.contains(q, true)) }.map {
                    mapOf(
                        "product_id" to it.productId, "product_name" to it.productName, "batch_no" to it.batchNo,
                        "expiration" to it.expiration, "qty" to it.qty, "unit_label" to it.unitLabel,
                        "material_category" to it.materialCategory, "sample_type" to it.sampleType,
                        "stock_label" to "${it.qty} ${it.baseUnit}", "packing" to it.packing, "packing_category" to it.packingCategory,
                        "strips_per_box" to it.stripsPerBox, "units_per_box" to it.unitsPerBox, "base_unit" to it.baseUnit,
                    )
                }
                ok("message" to null, "sample_type" to type, "issue_id" to 0, "qty" to items.sumOf { it["qty"] as Int }, "items" to items)
            }
            "submit_cart" -> {
                val lines = req.body.getAsJsonArray("items")?.map { it.asJsonObject }.orEmpty()
                // Each line in base units: a box counts units_per_box.
                val taken = lines.map { line ->
                    val s = mine.firstOrNull {
                        it.productId == line.get("product_id").asInt && it.batchNo == line.get("batch_no").asString &&
                            it.sampleType == line.get("sample_type").asString
                    }
                    val qty = line.get("qty").asInt
                    s to if (s != null && line.get("unit").asString.equals("box", true)) qty * s.unitsPerBox.coerceAtLeast(1) else qty
                }
                val short = taken.groupBy({ it.first }, { it.second }).entries.firstOrNull { (s, q) -> s == null || q.sum() > s.qty }
                when {
                    req.str("given_to_name").isNullOrBlank() -> refuse("Enter who the samples are given to.", "sample_type" to "", "issue_id" to 0, "qty" to 0, "items" to emptyList<Any>())
                    taken.isEmpty() || taken.any { it.second <= 0 } -> refuse("The cart is empty.", "sample_type" to "", "issue_id" to 0, "qty" to 0, "items" to emptyList<Any>())
                    short != null -> refuse(
                        "Not enough stock of ${short.key?.productName ?: "this product"}.", "sample_type" to "", "issue_id" to 0, "qty" to 0,
                        "items" to emptyList<Any>(),
                    )
                    else -> {
                        taken.forEach { (s, q) -> s!!.qty -= q }
                        val issue = SampleIssue(issues.size + 1, session.employeeId, req.str("given_to").orEmpty(), req.str("given_to_name")!!.trim(), taken.map { it.first!! to it.second })
                        issues += issue
                        ok("message" to "Samples given to ${issue.givenToName}.", "sample_type" to "", "issue_id" to issue.id, "qty" to taken.sumOf { it.second }, "items" to emptyList<Any>())
                    }
                }
            }
            else -> refuse("Unknown action.", "sample_type" to "", "issue_id" to 0, "qty" to 0, "items" to emptyList<Any>())
        }
    }
}
