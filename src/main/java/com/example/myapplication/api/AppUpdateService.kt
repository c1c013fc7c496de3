/*
 * Fetches the app update config by trying three URL variants, built from AuthService's base URL
 * and app id, in order through its shared HTTP client. A candidate that throws, returns non-2xx,
 * or gives a blank, non-object or unparsable body is skipped; the first parsed config wins.
 */
package com.example.myapplication.api

import com.google.gson.GsonBuilder
import okhttp3.Request

object AppUpdateService {

    private val gson = GsonBuilder().create()

    /**
     * Tries a few endpoint variants in turn. Returns null if the config is missing or unreachable.
     */
    suspend fun fetchUpdateConfig(currentVersionCode: Int): AppUpdateConfigResponse? {
        // Trailing slashes are stripped so each variant has exactly one slash after the base.
        val base = AuthService.APP_UPDATE_BASE_URL.trimEnd('/')
        val candidates = listOf(
            "$base/?app_id=${AuthService.APP_UPDATE_APP_ID}&current_version_code=$currentVersionCode",
            "$base/config.json?app_id=${AuthService.APP_UPDATE_APP_ID}&current_version_code=$currentVersionCode",
            "$base/app_update.php?app_id=${AuthService.APP_UPDATE_APP_ID}&current_version_code=$currentVersionCode"
        )
        for (url in candidates) {
            val raw = try {
                val request = Request.Builder()
                    .url(url)
                    .get()
                    .build()
                // use closes the response; a non-2xx status yields null, which the next check
                // skips.
                AuthService.getHttpClient().newCall(request).execute().use { response ->
                    if (!response.isSuccessful) return@use null
                    response.body?.string().orEmpty()
                }
            } catch (_: Exception) {
                continue
            }
            val text = raw ?: continue
            if (text.isBlank() || !text.trimStart().startsWith("{")) continue
            try {
                gson.fromJson(text, AppUpdateConfigResponse::class.java)?.let { return it }
            } catch (_: Exception) {
                continue
            }
        }
        return null
    }
}
