/*
 * Describes the device's alert state from five flags and turns it into alert text. needsAlert
 * decides whether to show an alert, alertKey tells one flag combination from another, and title
 * and message pick their wording by checking conditions in a fixed order, so the first matching
 * case wins.
 */
package com.example.myapplication.device

data class DeviceStateSnapshot(
    val gpsOn: Boolean,
    val internetOn: Boolean,
    val developerOptionsOn: Boolean = false,
    val hideoutLocked: Boolean = false,
    val waitingForServer: Boolean = false
) {
    /**
     * True when any one problem holds: GPS off, internet off, Developer options on, hideout
     * locked, or waiting for the server.
     */
    val needsAlert: Boolean
        get() = !gpsOn || !internetOn || developerOptionsOn || hideoutLocked || waitingForServer

    /**
     * Joins all five flags in constructor order, so GPS off with everything else clear gives
     * "false_true_false_false_false"; any change to any flag gives a different key.
     */
    val alertKey: String
        get() = "${gpsOn}_${internetOn}_${developerOptionsOn}_${hideoutLocked}_${waitingForServer}"

    val title: String
        get() = when {
            // Matches only when nothing else is wrong; hideoutLocked is not checked here. Combined
            // cases come before single ones, so GPS off with Developer options on falls past 20
            // and 21 and stops at 22.
            waitingForServer && gpsOn && internetOn && !developerOptionsOn -> "Reconnecting to server"
            !gpsOn && !internetOn && developerOptionsOn -> "GPS, internet, and Developer options"
            !gpsOn && !internetOn -> "GPS and internet are off"
            !gpsOn && developerOptionsOn -> "GPS off and Developer options on"
            !internetOn && developerOptionsOn -> "Internet off and Developer options on"
            developerOptionsOn -> "Developer options are on"
            !gpsOn -> "GPS is off"
            !internetOn -> "Internet is off"
            hideoutLocked -> "Duty hideout lock"
            else -> "Device alert"
        }

    val message: String
        get() = when {
            // These branches follow the same order as title, so the title and message for any one
            // set of flags describe the same case.
            waitingForServer && gpsOn && internetOn && !developerOptionsOn ->
                "A duty hideout was recorded. This screen closes when the server receives the alert."
            !gpsOn && !internetOn && developerOptionsOn ->
                "Your GPS and internet are off, and Developer options are on. Turn GPS and internet on, and Developer options off.$hideoutLockNote"
            !gpsOn && !internetOn -> "Your GPS and internet are off. Please turn them on.$hideoutLockNote"
            !gpsOn && developerOptionsOn -> "Your GPS is off and Developer options are on. Turn GPS on and Developer options off.$hideoutLockNote"
            !internetOn && developerOptionsOn -> "Your internet is off and Developer options are on. Turn internet on and Developer options off.$hideoutLockNote"
            developerOptionsOn -> "Developer options are on. Turn them off.$hideoutLockNote"
            !gpsOn -> "Your GPS is off. Please turn on.$hideoutLockNote"
            !internetOn -> "Your internet is off. Please turn on.$hideoutLockNote"
            else -> "App is locked until the server receives the duty hideout alert."
        }

    /**
     * Added to the end of each device-problem message, but only when hideoutLocked is set;
     * otherwise it adds nothing.
     */
    private val hideoutLockNote: String
        get() = if (hideoutLocked) {
            " App stays locked until GPS and internet are on, Developer options are off, and the server is reached."
        } else {
            ""
        }
}
