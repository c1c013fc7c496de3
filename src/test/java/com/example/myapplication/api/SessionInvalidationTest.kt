/*
 * Checks how AuthService's 401 handling feeds SessionInvalidationBus, and how SessionLiveMonitor
 * releases its connection. eventOf runs one call that must fail with 401 and returns the first
 * event published meanwhile, or null after 10 s. The second test talks to the monitor through a
 * raw loopback socket, so it can see when the app's side closes.
 */
package com.example.myapplication.api

import backend.Halt
import backend.StandIn
import java.net.InetAddress
import java.net.ServerSocket
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import retrofit2.HttpException

/** AuthService's 401 rule: a signed-in call's 401 ends the session with the server's code and message. */
@RunWith(RobolectricTestRunner::class) // the live monitor logs
class SessionInvalidationTest {
    @Before
    fun start() {
        StandIn.start()
    }

    @After
    fun stop() {
        StandIn.stop()
    }

    private fun eventOf(call: suspend () -> Unit): SessionInvalidationBus.Event? = runBlocking {
        // UNDISPATCHED runs the coroutine up to its first suspension at once, so it is already
        // waiting on events.first() before call runs.
        val event = async(start = CoroutineStart.UNDISPATCHED) {
            withTimeoutOrNull(10_000) { SessionInvalidationBus.events.first() }
        }
        // A call that succeeds, or that fails with anything other than an HttpException, makes the
        // cast or the assertion throw.
        runCatching { call() }.exceptionOrNull().let { assertEquals(401, (it as HttpException).code()) }
        event.await()
    }

    @Test
    fun a401EmitsItsCodeAndMessage_exceptOnLoginPaths_withDefaultsForAnUnreadableBody() {
        val session = StandIn.store.openSession(StandIn.store.employee("E1001")!!, "dev")
        // Ending the session with a code and message is expected to make the next heartbeat with
        // its token fail with 401 and carry both.
        StandIn.store.endSessions("E1001", "DEVICE_MISMATCH", "Signed in elsewhere.")
        val heartbeat = suspend { AuthService.api.sessionHeartbeat(SessionHeartbeatRequest("E1001", session.token)); Unit }
        assertEquals(SessionInvalidationBus.Event("DEVICE_MISMATCH", "Signed in elsewhere."), eventOf(heartbeat))

        StandIn.routes["app_login.php"] = { throw Halt(401, mapOf("code" to "X", "message" to "no")) }
        // Login 401s must publish nothing, so this eventOf returns null only after its full 10 s
        // timeout.
        assertNull(eventOf { AuthService.api.login(LoginRequest("1", "2", null, 0, null)) })

        // A body that is not a JSON object leaves the app to use the default code and message
        // expected below.
        StandIn.routes["app_session_heartbeat.php"] = { throw Halt(401, "not an object") }
        assertEquals(
            SessionInvalidationBus.Event("SESSION_INVALIDATED", "Your session has ended. Please log in again."),
            eventOf(heartbeat),
        )
    }

    @Test
    fun leavingTheLiveMonitorClosesItsIdleEventStream() {
        // Port 0 picks a free port, and the 10 s accept timeout turns a monitor that never
        // connects into a failure instead of a hang.
        ServerSocket(0, 50, InetAddress.getLoopbackAddress()).use { server ->
            server.soTimeout = 10_000
            val monitor = CoroutineScope(Dispatchers.IO).launch {
                SessionLiveMonitor.monitor("http://127.0.0.1:${server.localPort}/", "E1001", "t").collect {}
            }
            // Heartbeats are turned away; the event stream is answered and then stays idle.
            var stream: java.io.BufferedReader? = null
            while (stream == null) {
                val socket = server.accept()
                val reader = socket.getInputStream().bufferedReader()
                // Only the request line is read, which is enough to tell the live-stream request
                // apart from heartbeats.
                if (reader.readLine().contains("app_session_live.php")) {
                    // Only headers are sent, with chunked encoding and no chunk, so the response
                    // stays open with no events.
                    socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Type: text/event-stream\r\nTransfer-Encoding: chunked\r\n\r\n".toByteArray())
                    socket.soTimeout = 10_000
                    stream = reader
                } else socket.close()
            }
            // Left once the stream is open and the app waits on it for events.
            while (ShadowLog.getLogsForTag("SessionLive").none { it.msg == "SSE stream open" }) Thread.sleep(10)
            // The extra 200 ms leaves the monitor blocked on the stream when it is cancelled.
            Thread.sleep(200)
            monitor.cancel()
            // The app closes its side: the rest of its request, then the end of the stream.
            while (stream.read() != -1) Unit
        }
    }
}
