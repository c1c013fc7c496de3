/*
 * Watches a logged-in session for server-side invalidation by running two loops side by side
 * inside one callbackFlow: a heartbeat poll every five seconds and a server-sent event stream with
 * backoff and a cooldown after repeated failures. Both loops post the same JSON credentials body.
 * Whichever loop first sees a 401 or an invalidation code emits Invalidated, notifies
 * SessionInvalidationBus and closes the flow. Transport failures only emit Reconnecting and never
 * end the session. Closing the flow or cancelling its collector runs awaitClose, which cancels
 * both jobs and any open stream call.
 */
package com.example.myapplication.api

import android.util.Log
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import okhttp3.Call
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

object SessionLiveMonitor {

    private const val TAG = "SessionLive"

    private const val HEARTBEAT_MS = 5_000L
    private const val SSE_FAIL_THRESHOLD = 3
    private const val SSE_RETRY_AFTER_FALLBACKS = 8

    /**
     * A read timeout of 0 disables the read timeout, so an idle event stream can stay open
     * indefinitely. Connection failures are not retried here, so each one reaches the loop's own
     * failure counting and backoff.
     */
    internal val streamClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(0, TimeUnit.MILLISECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .retryOnConnectionFailure(false)
        .build()

    /**
     * Bounded timeouts mean a hung heartbeat request ends in an exception within seconds, and
     * pollHeartbeat turns that into NetworkError.
     */
    private val pollClient = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .writeTimeout(10, TimeUnit.SECONDS)
        .retryOnConnectionFailure(true)
        .build()

    /**
     * @param baseUrl Server base URL; a trailing `/` is trimmed.
     */
    fun monitor(
        baseUrl: String,
        employeeId: String,
        token: String,
        deviceId: String? = null
    ): Flow<SessionLiveEvent> = callbackFlow {
        val root = baseUrl.trimEnd('/')
        val body = JSONObject().apply {
            put("employee_id", employeeId)
            put("token", token)
            // device_id is left out of the body entirely when it is null or blank.
            if (!deviceId.isNullOrBlank()) put("device_id", deviceId)
        }.toString()
        val mediaType = "application/json; charset=utf-8".toMediaType()
        // The open event stream's call; awaitClose cancels it, which ends a blocking read of an
        // idle stream.
        var streamCall: Call? = null

        // Either loop may call this, so the session can end from whichever channel notices first.
        // close() leads to awaitClose, which cancels the other loop; a later trySend on the closed
        // channel returns a failure result instead of throwing.
        fun publishInvalid(code: String, message: String) {
            trySend(SessionLiveEvent.Invalidated(code, message))
            SessionInvalidationBus.emit(code, message)
            close()
        }

        val heartbeatJob = launch {
            while (isActive) {
                // Valid does nothing and NetworkError only reports Reconnecting. Invalid ends the
                // session and this loop.
                when (val hb = pollHeartbeat(root, body, mediaType)) {
                    HeartbeatResult.Valid -> Unit
                    HeartbeatResult.NetworkError -> trySend(SessionLiveEvent.Reconnecting)
                    is HeartbeatResult.Invalid -> {
                        Log.w(TAG, "Heartbeat invalidated code=${hb.code}")
                        publishInvalid(hb.code, hb.message)
                        return@launch
                    }
                }
                delay(HEARTBEAT_MS)
            }
        }

        val sseJob = launch {
            var sseFailures = 0
            // Exponential SSE reconnect backoff: 2 s, 4 s, 8 s, … capped at 20 s.
            var sseBackoffMs = 2_000L
            // Counts 10-second waits while SSE is in cooldown.
            var sseCooldownTicks = 0

            while (isActive) {
                // Trace with threshold 3: after the third failure, every pass waits 10 s. On the
                // eighth tick (about 80 s), failures drop to 2, which allows exactly one attempt;
                // one more failure puts it back in cooldown.
                if (sseFailures >= SSE_FAIL_THRESHOLD) {
                    // Too many SSE failures: wait, and every few rounds allow one more attempt.
                    sseCooldownTicks++
                    if (sseCooldownTicks >= SSE_RETRY_AFTER_FALLBACKS) {
                        sseFailures = 2
                        sseCooldownTicks = 0
                    }
                    delay(10_000)
                    continue
                }

                try {
                    val request = Request.Builder()
                        .url("$root/app_session_live.php")
                        .post(body.toRequestBody(mediaType))
                        .header("Accept", "text/event-stream")
                        .build()

                    // The call is stored before execute, so awaitClose can cancel a request that
                    // is blocked connecting or reading.
                    streamClient.newCall(request).also { streamCall = it }.execute().use { resp ->
                        if (!resp.isSuccessful) {
                            if (resp.code == 401) {
                                // 401 ends the session; code and message come from the JSON body.
                                val raw = resp.body?.string().orEmpty()
                                val (code, msg) = parseAuthFailure(raw)
                                publishInvalid(code, msg)
                                return@launch
                            }
                            // Any other non-2xx (404, 500, etc.) is a transport issue, not a
                            // session signal. Do NOT log the user out — just back off and retry.
                            // If 404: endpoint doesn't exist, so stop trying SSE for a while right away.
                            if (resp.code == 404) {
                                // A missing endpoint skips the remaining attempts and goes
                                // straight into cooldown.
                                sseFailures = SSE_FAIL_THRESHOLD
                            } else {
                                sseFailures++
                            }
                            // This leaves the use block, falling through to the backoff delay
                            // below.
                            return@use
                        }

                        // Connection succeeded — reset backoff and failure counter.
                        sseFailures = 0
                        sseBackoffMs = 2_000L
                        Log.d(TAG, "SSE stream open")
                        val source = resp.body?.source()
                        if (source == null) {
                            sseFailures++
                            return@use
                        }
                        var eventData: String? = null
                        // Only "data:" lines and blank lines matter: a later data line replaces an
                        // earlier one, a blank line dispatches the stored payload, and other SSE
                        // fields such as event:, id: or comments are ignored.
                        while (isActive && !source.exhausted()) {
                            val line = source.readUtf8Line() ?: break
                            when {
                                line.startsWith("data:") ->
                                    eventData = line.removePrefix("data:").trim()
                                line.isEmpty() -> {
                                    // A blank line with no stored payload dispatches nothing.
                                    val payload = eventData ?: continue
                                    eventData = null
                                    when (val evt = handleEvent(payload)) {
                                        null -> Unit
                                        is SessionLiveEvent.Invalidated -> {
                                            publishInvalid(evt.code, evt.message)
                                            return@launch
                                        }
                                        else -> trySend(evt)
                                    }
                                }
                            }
                        }
                        // A stream that ends on its own still counts as a failure, so repeated
                        // quick drops lead to cooldown.
                        sseFailures++
                        trySend(SessionLiveEvent.Reconnecting)
                    }
                } catch (e: CancellationException) {
                    // Cancellation is rethrown so that it stops the loop instead of being counted
                    // as an SSE failure.
                    throw e
                } catch (e: Exception) {
                    sseFailures++
                    Log.w(TAG, "SSE error (fail #${sseFailures}): ${e.message}")
                    trySend(SessionLiveEvent.Reconnecting)
                }
                delay(sseBackoffMs)
                // The delay doubles after every pass: 2, 4, 8, 16, then 20 s from then on. It
                // resets only when a connection opens; cooldown does not reset it.
                sseBackoffMs = minOf(sseBackoffMs shl 1, 20_000L)
            }
        }

        awaitClose {
            heartbeatJob.cancel()
            sseJob.cancel()
            streamCall?.cancel()
        }
    }

    /** Isolated sealed hierarchy for polling — does not touch [SessionLiveEvent]. */
    private sealed class HeartbeatResult {
        object Valid : HeartbeatResult()
        object NetworkError : HeartbeatResult()
        data class Invalid(val code: String, val message: String) : HeartbeatResult()
    }

    private fun pollHeartbeat(
        root: String,
        bodyJson: String,
        mediaType: MediaType?
    ): HeartbeatResult {
        return try {
            val request = Request.Builder()
                .url("$root/app_session_heartbeat.php")
                .post(bodyJson.toRequestBody(mediaType))
                .build()

            // Only a 401 or an explicit success=false counts as invalidation. Other non-2xx
            // statuses and thrown exceptions return NetworkError.
            pollClient.newCall(request).execute().use { resp ->
                val raw = resp.body?.string().orEmpty()
                if (resp.code == 401) {
                    val (code, msg) = parseAuthFailure(raw)
                    return HeartbeatResult.Invalid(code, msg)
                }
                // Non-2xx that isn't 401 (e.g. 500) is a server transient issue — treat as
                // network error so we keep running, never as a logout signal.
                if (!resp.isSuccessful) return HeartbeatResult.NetworkError
                // A 2xx body that is not JSON, or that has no success field, counts as Valid.
                val json = runCatching { JSONObject(raw) }.getOrNull()
                if (json == null || json.optBoolean("success", true)) {
                    HeartbeatResult.Valid
                } else {
                    HeartbeatResult.Invalid(
                        code = json.optString("code", "SESSION_INVALIDATED").ifBlank { "SESSION_INVALIDATED" },
                        message = json.optString("message").ifBlank {
                            "Your session has ended. Please log in again."
                        }
                    )
                }
            }
        } catch (_: Exception) {
            HeartbeatResult.NetworkError
        }
    }

    /**
     * A missing or blank code becomes SESSION_INVALIDATED. A missing or blank message falls back
     * to text chosen by the code, so an unparseable 401 body gives SESSION_INVALIDATED with the
     * generic message.
     */
    private fun parseAuthFailure(raw: String): Pair<String, String> {
        val json = runCatching { JSONObject(raw) }.getOrNull()
        val code = json?.optString("code")?.takeIf { it.isNotBlank() } ?: "SESSION_INVALIDATED"
        val message = json?.optString("message")?.takeIf { it.isNotBlank() }
            ?: when (code) {
                "SESSION_DATE_EXPIRED" ->
                    "The calendar date changed. Please log in again to start today's session."
                "DEVICE_MISMATCH" ->
                    "Session is active on a different device. Please log in again."
                else -> "Your session has ended. Please log in again."
            }
        return code to message
    }

    /**
     * Returns Invalidated only for the three session codes listed below. Other codes and
     * unparseable data give null, which the stream loop skips. The fallback message for an unknown
     * code is "Session ended", but that value is never used, because such codes return null.
     */
    private fun handleEvent(data: String): SessionLiveEvent? {
        return try {
            val json = JSONObject(data)
            val code = json.optString("code", "")
            val message = json.optString("message", "").ifBlank {
                when (code) {
                    "SESSION_DATE_EXPIRED" ->
                        "The calendar date changed. Please log in again to start today's session."
                    "DEVICE_MISMATCH" ->
                        "Session is active on a different device. Please log in again."
                    else -> "Session ended"
                }
            }
            when (code) {
                "DEVICE_MISMATCH", "SESSION_INVALIDATED", "SESSION_DATE_EXPIRED" -> {
                    Log.w(TAG, "SSE session event: code=$code")
                    SessionLiveEvent.Invalidated(code, message)
                }
                else -> null
            }
        } catch (e: Exception) {
            Log.w(TAG, "Failed to parse SSE data: $data", e)
            null
        }
    }
}
