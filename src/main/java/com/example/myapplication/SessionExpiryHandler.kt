/*
 * Asks the server whether the session is still live and, when it is not, writes an end code, a
 * user-facing message and an invalidated flag into shared Compose state. The heartbeat runs on the
 * IO dispatcher. A false result or an HTTP 401 ends the session, while other HTTP statuses and any
 * other exception leave the state untouched.
 */
package com.example.myapplication

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import retrofit2.HttpException

class SessionExpiryHandler(
    private val employeeId: String,
    private val token: String,
    private val context: Context,
    private val sessionEndCode: MutableState<String>,
    private val sessionEndMessage: MutableState<String>,
    private val sessionInvalidated: MutableState<Boolean>,
) {
    suspend operator fun invoke() {
        try {
            val still = withContext(Dispatchers.IO) {
                SessionHeartbeatCheck(employeeId, token, context).invoke()
            }
            if (!still) {
                sessionEndCode.value = "SESSION_INVALIDATED"
                sessionEndMessage.value = "Your session has ended. Please log in again."
                sessionInvalidated.value = true
            }
        } catch (he: HttpException) {
            if (he.code() != 401) return
            // The server may explain the 401 with a JSON body holding "code" and "message".
            val raw = runCatching { he.response()?.errorBody()?.string().orEmpty() }.getOrDefault("")
            val obj = runCatching { JSONObject(raw) }.getOrNull()
            val code = obj?.optString("code").orEmpty()
                .ifBlank { "SESSION_INVALIDATED" }
            var message = obj?.optString("message").orEmpty()
            if (message.isBlank()) {
                // Example: a 401 whose body has code DEVICE_MISMATCH and no message gets the
                // different-device text.
                message = when (code) {
                    "SESSION_DATE_EXPIRED" ->
                        "The calendar date changed. Please log in again to start today's session."
                    "DEVICE_MISMATCH" ->
                        "Session is active on a different device. Please log in again."
                    else -> "Your session has ended. Please log in again."
                }
            }
            // The code and message are set before the flag, so anything reacting to the flag reads
            // these values.
            sessionEndCode.value = code
            sessionEndMessage.value = message
            sessionInvalidated.value = true
        } catch (_: Exception) {
        }
    }
}
