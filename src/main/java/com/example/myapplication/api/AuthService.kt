/*
 * Builds one shared Retrofit client for AuthApi from three parts: a Gson instance that writes null
 * fields as JSON nulls, an OkHttp client with fixed timeouts, and two interceptors that run in the
 * order added. The first may redirect each request to another host. The second sees the rewritten
 * request; on a 401 outside the login and forgot calls, it reports the session end to
 * SessionInvalidationBus and still returns the response unchanged.
 */
package com.example.myapplication.api

import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object AuthService {
    const val BASE_URL = "https://login.medapp.example/"
    const val IMAGE_BASE_URL = BASE_URL
    const val APP_UPDATE_APP_ID = "medreps"
    const val APP_UPDATE_BASE_URL = "https://login.medapp.example/app_update/"

    private val gson = GsonBuilder()
        .serializeNulls()
        .create()

    internal val httpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .callTimeout(45, TimeUnit.SECONDS)
        .retryOnConnectionFailure(true)
        // The setting `glyder.backend` (a system property such as http://127.0.0.1:8080) sends every
        // request, absolute URLs included, to that host instead of the real one.
        .addInterceptor { chain ->
            val backend = System.getProperty("glyder.backend")?.toHttpUrlOrNull()
            val url = chain.request().url
            // A property value that doesn't parse as an HTTP URL yields null and leaves the
            // request alone. Path and query are kept either way.
            chain.proceed(
                if (backend == null) chain.request()
                else chain.request().newBuilder()
                    .url(url.newBuilder().scheme(backend.scheme).host(backend.host).port(backend.port).build())
                    .build()
            )
        }
        .addInterceptor { chain ->
            val request = chain.request()
            val response = chain.proceed(request)
            val path = request.url.encodedPath
            // Matching is by substring, so a 401 from any path containing one of these fragments
            // never emits.
            val isLoginOrPreSession = path.contains("app_login") || path.contains("forgot_access") || path.contains("app_forgot")
            if (!isLoginOrPreSession && response.code == 401) {
                // peekBody copies at most 2048 bytes without consuming the body, so the caller can
                // still read it. A cut-off or non-JSON body falls back to the defaults below.
                val errBody = runCatching { response.peekBody(2048).string() }.getOrNull().orEmpty()
                val json = runCatching { JSONObject(errBody) }.getOrNull()
                // For a body of {"message":"x"}, this yields code SESSION_INVALIDATED and message
                // x.
                val code = json?.optString("code").orEmpty().ifBlank { "SESSION_INVALIDATED" }
                val message = json?.optString("message").orEmpty()
                    .ifBlank { "Your session has ended. Please log in again." }
                SessionInvalidationBus.emit(code, message)
            }
            response
        }
        .build()

    private val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(BASE_URL)
        .client(httpClient)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()

    val api: AuthApi = retrofit.create(AuthApi::class.java)

    fun getHttpClient(): OkHttpClient = httpClient
}
