package com.example.myapplication

import java.io.IOException
import kotlinx.coroutines.delay

private const val API_RETRY_ATTEMPTS = 3
private const val API_RETRY_BACKOFF_MS = 400L

/**
 * Runs block, and runs it again when the network fails (an IOException such as a timeout or a
 * dropped connection): 3 attempts in all, waiting 400 ms, then 800 ms. The last IOException
 * reaches the caller. An HTTP error reply (retrofit2.HttpException, e.g. a 401) and any other
 * exception are not retried.
 */
suspend fun <T> runApiWithRetry(block: suspend () -> T): T {
    var attempt = 1
    while (true) {
        try {
            return block()
        } catch (e: IOException) {
            if (attempt >= API_RETRY_ATTEMPTS) throw e
            delay(API_RETRY_BACKOFF_MS * attempt)
            attempt++
        }
    }
}
