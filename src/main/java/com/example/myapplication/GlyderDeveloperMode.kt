package com.example.myapplication

/**
 * App-wide switch for Developer options.
 */
object GlyderDeveloperMode {
    /**
     * This is held only in memory, so it is false again on every process start.
     */
    var ALLOW_DEVELOPER_OPTIONS: Boolean = false
}
