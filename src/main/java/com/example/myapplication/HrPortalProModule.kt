/*
 * Lists the HR portal modules, each with its display title; OtherOptions is shown as "Company
 * Policies".
 */
package com.example.myapplication

internal enum class HrPortalProModule(val title: String) {
    MonthlyAttendance("Monthly Attendance"),
    LeaveApplication("Leave Application"),
    ApplicationStatus("Application Status"),
    Regularization("Regularization"),
    Payslip("Payslip"),
    Reimbursement("Reimbursement"),
    OtherOptions("Company Policies")
}
