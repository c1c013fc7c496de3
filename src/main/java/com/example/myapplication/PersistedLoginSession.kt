package com.example.myapplication

/**
 * deviceId defaults to null; every other field must be supplied.
 */
private data class PersistedLoginSession(
    val employeeId: String,
    val employeeName: String?,
    val sessionId: Int,
    val token: String,
    val deviceId: String? = null
)
