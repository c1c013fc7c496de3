/*
 * Loads an employee profile by running fetchEmployeeProfile inside runApiWithRetry.
 */
package com.example.myapplication

import com.example.myapplication.api.EmployeeProfileResponse

internal suspend fun loadEmployeeProfile(
    employeeId: String,
    token: String
): EmployeeProfileResponse = runApiWithRetry {
    fetchEmployeeProfile(employeeId, token)
}
