/*
 * Gson mapping for the update config reply; every field is nullable with a null default, so keys
 * the server leaves out stay null.
 */
package com.example.myapplication.api

import com.google.gson.annotations.SerializedName

/**
 * Alternate names let each field accept several key spellings, e.g. a download_url or apkUrl key
 * both fill apkUrl.
 */
data class AppUpdateConfigResponse(
    @SerializedName("success") val success: Boolean? = null,
    @SerializedName(value = "latest_version_code", alternate = ["latestVersionCode", "latest_version"])
    val latestVersionCode: Int? = null,
    @SerializedName(value = "latest_version_name", alternate = ["latestVersionName"])
    val latestVersionName: String? = null,
    @SerializedName(
        value = "min_supported_version_code",
        alternate = ["minSupportedVersionCode", "min_version_code"]
    )
    val minSupportedVersionCode: Int? = null,
    @SerializedName(value = "force_update", alternate = ["forceUpdate"])
    val forceUpdate: Boolean? = null,
    @SerializedName(value = "update_required", alternate = ["updateRequired"])
    val updateRequired: Boolean? = null,
    @SerializedName(value = "apk_url", alternate = ["apkUrl", "download_url", "downloadUrl"])
    val apkUrl: String? = null,
    @SerializedName("message") val message: String? = null
)
