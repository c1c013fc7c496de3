/*
 * Runs one coroutine loop per employee, token and device that posts a heartbeat every INTERVAL_MS
 * on the IO dispatcher. Each reply's travel warning goes to TravelWarningBus, and a failed reply
 * or an HTTP 401 becomes a SessionInvalidationBus event that ends the loop. start() and stop()
 * share job and currentKey: start() with the same key while the loop runs does nothing, and with a
 * new key it cancels the old loop first. Other errors are logged and retried after the delay.
 */
package com.example.myapplication.api

import android.content.Context
import android.util.Log
import com.example.myapplication.LocationHelper
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.json.JSONObject
import retrofit2.HttpException

/**
 * Periodic session heartbeat while a session token exists.
 */
object SessionHeartbeatKeeper {
    private const val TAG = "SessionHeartbeat"
    const val INTERVAL_MS = 5_000L

    private var job: Job? = null
    /**
     * SupervisorJob keeps one failed child from cancelling the scope, so later start() calls can
     * still launch.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Volatile because the loop reads it on an IO thread while start() and stop() write it from
     * the caller's thread.
     */
    @Volatile private var currentKey: String = ""

    fun start(context: Context, employeeId: String, token: String, deviceId: String? = null) {
        val emp = employeeId.trim()
        val tok = token.trim()
        // Blank credentials end any running loop instead of leaving an old session beating.
        if (emp.isBlank() || tok.isBlank()) {
            stop()
            return
        }
        // Example: employee " 42 " with token "abc" and no device gives the key "42|abc|".
        val key = "$emp|$tok|${deviceId.orEmpty()}"
        // A repeated start() with a live loop returns here, so the interval is not reset.
        if (job?.isActive == true && currentKey == key) return
        stop()
        currentKey = key
        // The application context is kept, not the caller's, because the loop can outlive the
        // caller.
        val appCtx = context.applicationContext
        job =
            scope.launch {
                while (isActive) {
                    try {
                        // Read inside the loop, so each request carries the version info as read
                        // at that moment.
                        val versionInfo = LocationHelper.getAppVersionInfo(appCtx)
                        val response =
                            AuthService.api.sessionHeartbeat(
                                SessionHeartbeatRequest(
                                    employeeId = emp,
                                    token = tok,
                                    deviceId = deviceId?.takeIf { it.isNotBlank() },
                                    appVersionName = versionInfo.versionName,
                                    appVersionCode = versionInfo.versionCode,
                                    appKey = versionInfo.appKey
                                )
                            )
                        // Offered on every reply, before the success check, even when the warning
                        // is null.
                        TravelWarningBus.offer(response.travelWarning)
                        if (!response.success) {
                            SessionInvalidationBus.emit(
                                "SESSION_INVALIDATED",
                                response.message?.takeIf { it.isNotBlank() }
                                    ?: "Your session has ended. Please log in again."
                            )
                            // stop() also clears currentKey, so the next start() launches a fresh
                            // loop even with the same key. A loop that a newer start() replaced
                            // leaves that start's loop running.
                            if (currentKey == key) stop()
                            break
                        }
                    } catch (e: CancellationException) {
                        // Rethrown so stop() really ends the loop; the generic Exception handler
                        // below would otherwise swallow it and keep beating.
                        throw e
                    } catch (e: HttpException) {
                        if (e.code() == 401) {
                            // runCatching turns an unreadable or non-JSON body into defaults, so
                            // the code falls back to SESSION_INVALIDATED.
                            val body = runCatching { e.response()?.errorBody()?.string().orEmpty() }.getOrDefault("")
                            val json = runCatching { JSONObject(body) }.getOrNull()
                            val code = json?.optString("code")?.takeIf { it.isNotBlank() } ?: "SESSION_INVALIDATED"
                            val msg = json?.optString("message")?.takeIf { it.isNotBlank() }
                                ?: "Your session has ended. Please log in again."
                            SessionInvalidationBus.emit(code, msg)
                            if (currentKey == key) stop()
                            break
                        }
                        // Any other status, for example 500, only logs and retries after the
                        // delay.
                        Log.w(TAG, "heartbeat HTTP ${e.code()}")
                    } catch (e: Exception) {
                        Log.w(TAG, "heartbeat network: ${e.message}")
                    }
                    // Reached after errors too, so retries keep the same 5-second spacing.
                    delay(INTERVAL_MS)
                }
            }
    }

    fun stop() {
        job?.cancel()
        job = null
        currentKey = ""
    }
}
