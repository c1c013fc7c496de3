// Backend stand-in (see StandIn.kt): customer registration and edit (Customer Tab). Customers live in the
// "customers" section of seed.json, the same list the customer search answers from.
package backend

import java.util.WeakHashMap

/** A customer; registration adds the contact fields, the seed holds the first six. */
class Customer(
    val customerCode: String, val customerRowId: Int, var customerName: String, var customerType: String, var mobile: String,
    var address: String, var email: String? = null, var city: String? = null, var state: String? = null,
    var pincode: String? = null, var dlNo: String? = null, var gstin: String? = null, var geolocation: String? = null,
    var createdBy: String? = null,
)

class Customers(store: Store) {
    val customers: MutableList<Customer> = store.section("customers")
}

private val customersByStore = WeakHashMap<Store, Customers>()
val Store.customers: MutableList<Customer> get() = customersByStore.getOrPut(this) { Customers(this) }.customers

fun StandIn.customerRoutes() {
    routes["app_register_customer.php"] = { req ->
        val session = req.session()
        val name = req.str("customer_name").orEmpty().trim()
        val mobile = req.str("mobile_no").orEmpty().trim()
        val fill = { c: Customer ->
            c.customerName = name
            c.customerType = req.str("customer_type").orEmpty()
            c.mobile = mobile
            c.address = req.str("address").orEmpty()
            c.email = req.str("email")
            c.city = req.str("city")
            c.state = req.str("state")
            c.pincode = req.str("pincode")
            c.dlNo = req.str("dl_no")
            c.gstin = req.str("gstin")
            c.geolocation = req.str("geolocation")
        }
        when {
            name.isEmpty() || mobile.isEmpty() -> refuse("Enter the customer's name and mobile.", "customer_id" to null)
            req.str("confirm_update") == "true" -> {
                val customer = store.customers.firstOrNull { it.customerRowId == req.int("existing_customer_id") }
                if (customer == null) {
                    refuse("Customer not found.", "customer_id" to null)
                } else {
                    fill(customer)
                    ok("message" to "Customer updated successfully.", "customer_id" to customer.customerRowId)
                }
            }
            store.customers.any { it.mobile == mobile } -> refuse("A customer with this mobile already exists.", "customer_id" to null)
            else -> {
                val rowId = (store.customers.maxOfOrNull { it.customerRowId } ?: 500) + 1
                val customer = Customer("C-${rowId + 500}", rowId, name, "", mobile, "", createdBy = session.employeeId)
                fill(customer)
                store.customers += customer
                ok("message" to "Customer registered successfully.", "customer_id" to rowId)
            }
        }
    }
}
