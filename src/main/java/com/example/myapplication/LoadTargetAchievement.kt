/*
 * Runs fetchTargetAchievement inside runApiWithRetry; the mobile number stays empty.
 */
package com.example.myapplication

suspend fun loadTargetAchievement(
    employeeId: String,
    token: String
) = runApiWithRetry {
    fetchTargetAchievement(employeeId, token)
}
