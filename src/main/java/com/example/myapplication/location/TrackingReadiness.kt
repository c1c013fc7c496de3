/*
 * Holds the four checks behind background tracking, and trackingReady is true only when every one
 * of them passes.
 */
package com.example.myapplication.location

data class TrackingReadiness(
    val hasForegroundLocation: Boolean,
    val hasBackgroundLocation: Boolean,
    val batteryOptimizationDisabled: Boolean,
    val locationServicesEnabled: Boolean
) {
    val trackingReady: Boolean
        get() = hasForegroundLocation && hasBackgroundLocation &&
            batteryOptimizationDisabled && locationServicesEnabled
}
