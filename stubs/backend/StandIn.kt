// Backend stand-in: a small working replacement for the app's backend, which can't be reached from here. It serves the
// POST endpoints of api/AuthApi (JSON bodies; multipart for uploads) on 127.0.0.1, from an in-memory store seeded
// from stubs/backend/seed.json, checks every call's token against the sessions that login made, and keeps what the
// app sends. Tests and the start run it in-process (start() also points the app at it through the `glyder.backend`
// setting); `main` runs it alone.
package backend

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartReader
import okio.Buffer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLConnection

/** A call's body fields (JSON, or a multipart form's text parts) and its uploaded files by part name. */
class Request(val path: String, val body: JsonObject, val files: Map<String, ByteArray> = emptyMap()) {
    fun str(key: String): String? = body.get(key)?.takeIf { !it.isJsonNull }?.asString
    fun int(key: String): Int? = str(key)?.toDoubleOrNull()?.toInt()
    fun double(key: String): Double? = str(key)?.toDoubleOrNull()

    /** The signed-in session this call belongs to; a call without one is answered 401 {code, message}. */
    fun session(): Session = StandIn.store.sessionFor(str("employee_id"), str("token"))
}

/** Ends a call with this status and JSON body. */
class Halt(val status: Int, val body: Any) : RuntimeException()

object StandIn {
    private val gson = GsonBuilder().serializeNulls().create()
    private var server: HttpServer? = null
    val routes = mutableMapOf<String, (Request) -> Any>()
    lateinit var store: Store
    var baseUrl = ""
        private set

    /** Starts (or restarts, with a fresh store) on 127.0.0.1 and [port] (0: a free one); answers its base URL. */
    fun start(port: Int = 0, seed: File = File(System.getProperty("glyder.seed", "stubs/backend/seed.json"))): String {
        stop()
        store = Store(JsonParser.parseString(seed.readText()).asJsonObject)
        routes.clear()
        authRoutes()
        trackingRoutes()
        homeRoutes()
        materialRoutes()
        ordersRoutes()
        infoRoutes()
        salesRoutes()
        paymentRoutes()
        sampleRoutes()
        attendanceRoutes()
        hrRoutes()
        doctorRoutes()
        customerRoutes()
        returnRoutes()
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        http.createContext("/") { exchange -> exchange.use { answer(it) } }
        http.start()
        server = http
        baseUrl = "http://127.0.0.1:${http.address.port}/"
        System.setProperty("glyder.backend", baseUrl)
        return baseUrl
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trimStart('/')
        val (status, body) = try {
            val handler = routes[path] ?: throw Halt(404, mapOf("success" to false, "message" to "No such endpoint: $path"))
            200 to handler(read(path, exchange))
        } catch (halt: Halt) {
            halt.status to halt.body
        }
        val bytes = (body as? ByteArray) ?: gson.toJson(body).toByteArray()
        val image = URLConnection.guessContentTypeFromName(path)?.takeIf { it.startsWith("image/") }
        exchange.responseHeaders.add("Content-Type", if (body is ByteArray) image ?: "application/pdf" else "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun read(path: String, exchange: HttpExchange): Request {
        val raw = exchange.requestBody.readBytes()
        val type = exchange.requestHeaders.getFirst("Content-Type").orEmpty()
        if (!type.startsWith("multipart/")) {
            val text = raw.toString(Charsets.UTF_8)
            return Request(path, if (text.isBlank()) JsonObject() else JsonParser.parseString(text).asJsonObject)
        }
        val fields = JsonObject()
        val files = mutableMapOf<String, ByteArray>()
        MultipartReader(Buffer().write(raw), type.toMediaType().parameter("boundary")!!).use { reader ->
            while (true) {
                val part = reader.nextPart() ?: break
                val disposition = part.headers["Content-Disposition"].orEmpty()
                val name = Regex("name=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1) ?: continue
                val bytes = part.body.readByteArray()
                if ("filename=" in disposition) files[name] = bytes else fields.addProperty(name, bytes.toString(Charsets.UTF_8))
            }
        }
        return Request(path, fields, files)
    }

    @JvmStatic
    fun main(args: Array<String>) {
        println("Backend stand-in on " + start(args.firstOrNull()?.toInt() ?: 8080))
    }
}

/** A JSON answer that starts with success = true. */
fun ok(vararg fields: Pair<String, Any?>): Map<String, Any?> = linkedMapOf<String, Any?>("success" to true).apply { putAll(fields) }

/** A JSON answer that starts with success = false and the message. */
fun refuse(message: String, vararg fields: Pair<String, Any?>): Map<String, Any?> =
    linkedMapOf<String, Any?>("success" to false, "message" to message).apply { putAll(fields) }
