// Backend stand-in (see StandIn.kt): customer registration and edit (Customer Tab). Customers live in the
// store's customers (OrdersRoutes.kt), the same list the customer search answers from.
package backend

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
            c.email = req.str("email").orEmpty()
            c.city = req.str("city").orEmpty()
            c.state = req.str("state").orEmpty()
            c.pincode = req.str("pincode")
            c.dlNo = req.str("dl_no").orEmpty()
            c.gstin = req.str("gstin").orEmpty()
            c.geolocation = req.str("geolocation")
        }
        when {
            name.isEmpty() || mobile.isEmpty() -> refuse("Enter the customer's name and mobile.", "customer_id" to null)
            req.str("confirm_update") == "true" -> {
                val customer = store.customers.firstOrNull { it.id == req.int("existing_customer_id") }
                if (customer == null) {
                    refuse("Customer not found.", "customer_id" to null)
                } else {
                    fill(customer)
                    ok("message" to "Customer updated successfully.", "customer_id" to customer.id)
                }
            }
            store.customers.any { it.mobile == mobile } -> refuse("A customer with this mobile already exists.", "customer_id" to null)
            else -> {
                val rowId = (store.customers.maxOfOrNull { it.id } ?: 500) + 1
                val customer = Customer(rowId, "C-${rowId + 500}", name, "", mobile, "", "", "", "", "", null, createdBy = session.employeeId)
                fill(customer)
                store.customers += customer
                ok("message" to "Customer registered successfully.", "customer_id" to rowId)
            }
        }
    }
}
