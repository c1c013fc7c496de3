/*
 * Keeps the login session in one private preferences file and the last open screen in another, so
 * both outlast a restart. save writes every field with apply, and loadPersistedLoginSession
 * rebuilds a session only when both employee id and token are stored. isGlyderUserLoggedIn rests
 * entirely on that check, and each clear function wipes every key of its own file at once.
 */
package com.example.myapplication

import android.content.Context

data class PersistedLoginSession(
    val employeeId: String,
    val employeeName: String?,
    val sessionId: Int,
    val token: String,
    val deviceId: String? = null
)

private const val LOGIN_PREFS = "glyder_login_session"
private const val UI_NAV_PREFS = "glyder_ui_nav"

/** Kept across restarts only when the user chose "Remember Me". */
fun PersistedLoginSession.save(context: Context) {
    context.getSharedPreferences(LOGIN_PREFS, Context.MODE_PRIVATE).edit()
        .putString("employee_id", employeeId)
        .putString("employee_name", employeeName)
        .putInt("session_id", sessionId)
        .putString("token", token)
        .putString("device_id", deviceId)
        .apply()
}

fun loadPersistedLoginSession(context: Context): PersistedLoginSession? {
    val prefs = context.getSharedPreferences(LOGIN_PREFS, Context.MODE_PRIVATE)
    val employeeId = prefs.getString("employee_id", null) ?: return null
    // With no token, the session counts as absent even when an employee id is still stored.
    val token = prefs.getString("token", null) ?: return null
    // A session id that was never written reads back as 0.
    return PersistedLoginSession(
        employeeId = employeeId,
        employeeName = prefs.getString("employee_name", null),
        sessionId = prefs.getInt("session_id", 0),
        token = token,
        deviceId = prefs.getString("device_id", null),
    )
}

fun isGlyderUserLoggedIn(context: Context): Boolean = loadPersistedLoginSession(context) != null

fun clearLoginSession(context: Context) {
    context.getSharedPreferences(LOGIN_PREFS, Context.MODE_PRIVATE).edit().clear().apply()
}

/** The screen App had open, reopened after a restart. */
fun readUiNavState(context: Context): String? =
    context.getSharedPreferences(UI_NAV_PREFS, Context.MODE_PRIVATE).getString("screen", null)

fun saveUiNavState(context: Context, screen: String?) {
    // Passing null removes the "screen" key, so readUiNavState then returns null.
    context.getSharedPreferences(UI_NAV_PREFS, Context.MODE_PRIVATE).edit().putString("screen", screen).apply()
}

fun clearUiNavState(context: Context) {
    context.getSharedPreferences(UI_NAV_PREFS, Context.MODE_PRIVATE).edit().clear().apply()
}
