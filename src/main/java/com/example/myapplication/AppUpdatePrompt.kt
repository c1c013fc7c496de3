/*
 * Holds the data for an update prompt: whether it is mandatory, its message, and an optional
 * update link and version details that default to null.
 */
package com.example.myapplication

data class AppUpdatePrompt(
    val isMandatory: Boolean,
    val message: String,
    val updateUrl: String?,
    val latestVersionName: String? = null,
    val latestVersionCode: Int? = null,
    val currentVersionName: String? = null
)
