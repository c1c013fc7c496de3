/*
 * Runs fetchMonthlySales inside runApiWithRetry and returns whatever that wrapper yields.
 */
package com.example.myapplication

suspend fun loadMonthlySales(
    employeeId: String,
    token: String,
    monthsBack: Int
) = runApiWithRetry {
    fetchMonthlySales(employeeId, token, monthsBack)
}
