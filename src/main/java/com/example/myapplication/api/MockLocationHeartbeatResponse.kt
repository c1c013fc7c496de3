/*
 * Reply to the mock-location heartbeat, saying whether mocking is blocked, with a warning count
 * and an optional message.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

data class MockLocationHeartbeatResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("mock_blocked") val mockBlocked: Boolean,
    @SerializedName("warning_count") val warningCount: Int,
    @SerializedName("message") val message: String?
)
