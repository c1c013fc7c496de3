package com.example.myapplication

import java.io.IOException
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import retrofit2.HttpException
import retrofit2.Response

class RunApiWithRetryTest {

    @Test
    fun retriesNetworkFailuresOnlyAndGivesUpAfterItsAttempts() = runBlocking {
        // A dropped connection is retried, and the next answer is returned.
        var calls = 0
        val answer = runApiWithRetry {
            calls++
            if (calls == 1) throw IOException("connection reset")
            "ok"
        }
        assertEquals("ok", answer)
        assertEquals(2, calls)

        // A network that stays down: the last IOException reaches the caller after 3 attempts.
        calls = 0
        try {
            runApiWithRetry<String> { calls++; throw IOException("timeout $calls") }
            fail("expected IOException")
        } catch (e: IOException) {
            assertEquals("timeout 3", e.message)
        }
        assertEquals(3, calls)

        // An HTTP error answer (401) is not retried.
        calls = 0
        try {
            runApiWithRetry<String> {
                calls++
                throw HttpException(Response.error<String>(401, "{}".toResponseBody()))
            }
            fail("expected HttpException")
        } catch (e: HttpException) {
            assertEquals(401, e.code())
        }
        assertEquals(1, calls)
    }
}
