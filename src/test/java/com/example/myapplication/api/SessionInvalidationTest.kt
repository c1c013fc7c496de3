package com.example.myapplication.api

import backend.Halt
import backend.StandIn
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import retrofit2.HttpException

/** AuthService's 401 rule: a signed-in call's 401 ends the session with the server's code and message. */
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
        val event = async(start = CoroutineStart.UNDISPATCHED) {
            withTimeoutOrNull(10_000) { SessionInvalidationBus.events.first() }
        }
        runCatching { call() }.exceptionOrNull().let { assertEquals(401, (it as HttpException).code()) }
        event.await()
    }

    @Test
    fun a401EmitsItsCodeAndMessage_exceptOnLoginPaths_withDefaultsForAnUnreadableBody() {
        val session = StandIn.store.openSession(StandIn.store.employee("E1001")!!, "dev")
        StandIn.store.endSessions("E1001", "DEVICE_MISMATCH", "Signed in elsewhere.")
        val heartbeat = suspend { AuthService.api.sessionHeartbeat(SessionHeartbeatRequest("E1001", session.token)); Unit }
        assertEquals(SessionInvalidationBus.Event("DEVICE_MISMATCH", "Signed in elsewhere."), eventOf(heartbeat))

        StandIn.routes["app_login.php"] = { throw Halt(401, mapOf("code" to "X", "message" to "no")) }
        assertNull(eventOf { AuthService.api.login(LoginRequest("1", "2", null, 0, null)) })

        StandIn.routes["app_session_heartbeat.php"] = { throw Halt(401, "not an object") }
        assertEquals(
            SessionInvalidationBus.Event("SESSION_INVALIDATED", "Your session has ended. Please log in again."),
            eventOf(heartbeat),
        )
    }
}
