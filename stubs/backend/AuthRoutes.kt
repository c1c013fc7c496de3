// Backend stand-in (see StandIn.kt): login, force login, logout, forgot access code and the session heartbeat.
package backend

fun StandIn.authRoutes() {
    routes["app_login.php"] = { req ->
        val employee = store.employees.firstOrNull { it.mobile == req.str("mobile") }
        val deviceId = req.str("device_id")
        val open = employee?.let { store.activeSession(it.employeeId) }
        when {
            employee == null || employee.accessCode != req.str("access_code") ->
                refuse("Invalid mobile number or access code.")
            open != null && open.deviceId != deviceId && req.str("force_login") != "1" && req.str("force_login") != "true" ->
                refuse("This account is signed in on another device.", "code" to "ALREADY_LOGGED_IN", "requires_force_login" to true)
            else -> {
                store.endSessions(employee.employeeId, "DEVICE_MISMATCH", "Session is active on a different device. Please log in again.")
                val session = store.openSession(employee, deviceId)
                ok(
                    "message" to "Login successful", "employee_id" to employee.employeeId, "name" to employee.name,
                    "session_id" to session.sessionId, "token" to session.token, "device_id" to deviceId,
                )
            }
        }
    }
    routes["app_logout.php"] = { req ->
        val session = req.session()
        store.endSessions(session.employeeId, "LOGGED_OUT", "You have logged out.")
        ok("message" to "Logged out")
    }
    routes["app_session_heartbeat.php"] = { req ->
        req.session()
        ok("message" to null, "travel_warning" to null)
    }
    routes["app_forgot_access_code.php"] = { req ->
        val employee = store.employee(req.str("employee_id"))
        if (employee == null || employee.mobile != req.str("mobile") || !employee.name.equals(req.str("employee_name")?.trim(), true) ||
            employee.dob != req.str("dob") || !employee.email.equals(req.str("email")?.trim(), true)
        ) {
            refuse("The details don't match our records.")
        } else {
            employee.accessCode = (1000..9999).random().toString()
            ok("message" to "A new access code has been sent to ${employee.email}.")
        }
    }
}
