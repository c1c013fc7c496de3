// Backend stand-in (see StandIn.kt): duty tracking (location pings, track batches, device status, hideouts, mock-location
// heartbeats), the territory, travel warnings (found in the pings, carried by the session heartbeat), the home location
// and the app update config. Today's attendance, which the duty reconcile reads, is AttendanceRoutes.kt's.
package backend

import com.google.gson.JsonObject
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

class LatLng(val lat: Double, val lng: Double)

class Territory(val employeeId: String, val color: String?, val enforced: Boolean, val path: List<LatLng>)

class HomeLocation(val employeeId: String, val lat: Double, val lng: Double)

class Ping(val employeeId: String, val sessionId: Int, val lat: Double?, val lng: Double?, val gpsEnabled: Int, val atMs: Long)

class TrackPoint(val employeeId: String, val sessionId: Int, val lat: Double, val lng: Double, val isMocked: Int, val clientEventMs: Long?)

class TravelWarning(
    val id: Long, val employeeId: String, val kind: String, val title: String?, val body: String?,
    val distanceKm: Double, val timeMinutes: Int, val speedKmh: Double, var dismissed: Boolean = false,
)

/** What the tracking endpoints keep, per store. */
class Tracking(store: Store) {
    val territories: MutableList<Territory> = store.section("territories")
    val homes: MutableList<HomeLocation> = store.section("home_locations")
    val homeRadiusMeters: Int = store.seed.get("home_radius_meters")?.asInt ?: 200
    val appUpdate: JsonObject = store.seed.getAsJsonObject("app_update") ?: JsonObject()
    val pings = mutableListOf<Ping>()
    val trackPoints = mutableListOf<TrackPoint>()
    val deviceStatuses = mutableListOf<JsonObject>()
    val hideouts = linkedMapOf<String, JsonObject>()
    val mockHeartbeats = mutableListOf<JsonObject>()
    val warnings = mutableListOf<TravelWarning>()

    /** A warning when the employee's last two fixes are further apart than 150 km/h allows. */
    fun checkTravel(ping: Ping) {
        val prev = pings.lastOrNull { it.employeeId == ping.employeeId && it.lat != null && it !== ping } ?: return
        val km = distanceKm(prev.lat!!, prev.lng!!, ping.lat!!, ping.lng!!)
        val hours = (ping.atMs - prev.atMs).coerceAtLeast(1L) / 3_600_000.0
        if (km < 1.0 || km / hours <= 150.0) return
        warnings += TravelWarning(
            warnings.size + 1L, ping.employeeId, "impossible_travel", null, null,
            km, (hours * 60).toInt(), km / hours,
        )
    }
}

fun distanceKm(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
    val dLat = Math.toRadians(lat2 - lat1)
    val dLng = Math.toRadians(lng2 - lng1)
    val a = sin(dLat / 2).pow(2) + cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLng / 2).pow(2)
    return 2 * 6371.0 * asin(sqrt(a))
}

fun StandIn.trackingRoutes() {
    val data = store.tracking
    routes["app_location.php"] = { req ->
        val s = req.session()
        val ping = Ping(
            s.employeeId, req.int("session_id") ?: 0, req.double("latitude"), req.double("longitude"),
            req.int("gps_enabled") ?: 0, req.str("gps_recorded_at_ms")?.toDoubleOrNull()?.toLong() ?: System.currentTimeMillis(),
        )
        data.pings += ping
        if (ping.lat != null && ping.lng != null) data.checkTravel(ping)
        ok("message" to "Location saved")
    }
    routes["app_travel_track_batch.php"] = { req ->
        val s = req.session()
        var inserted = 0
        var skipped = 0
        req.body.getAsJsonArray("points")?.map { it.asJsonObject }?.forEach { p ->
            val at = p.get("client_event_ms")?.takeIf { !it.isJsonNull }?.asLong
            // A point already stored for this session and time is a resend.
            if (at != null && data.trackPoints.any { it.employeeId == s.employeeId && it.sessionId == s.sessionId && it.clientEventMs == at }) {
                skipped++
            } else {
                data.trackPoints += TrackPoint(
                    s.employeeId, s.sessionId, p.get("latitude").asDouble, p.get("longitude").asDouble,
                    p.get("is_mocked")?.takeIf { !it.isJsonNull }?.asInt ?: 0, at,
                )
                inserted++
            }
        }
        ok("inserted" to inserted, "skipped" to skipped, "message" to "Track saved")
    }
    routes["app_device_status.php"] = { req ->
        req.session()
        data.deviceStatuses += req.body
        ok("message" to "Device status saved")
    }
    routes["app_duty_hideout_report.php"] = { req ->
        req.session()
        val incident = req.str("incident_id").orEmpty()
        if (incident.isBlank()) {
            refuse("incident_id is required.", "incident_id" to null, "duplicate" to false)
        } else {
            val duplicate = incident in data.hideouts
            if (!duplicate) data.hideouts[incident] = req.body
            ok("message" to "Hideout recorded", "incident_id" to data.hideouts.keys.indexOf(incident) + 1, "duplicate" to duplicate)
        }
    }
    routes["app_mock_location_heartbeat.php"] = { req ->
        val s = req.session()
        data.mockHeartbeats += req.body
        val warnings = data.mockHeartbeats.count { it.get("employee_id")?.asString == s.employeeId && it.get("mock_location")?.asInt == 1 }
        ok("mock_blocked" to (req.int("mock_location") == 1), "warning_count" to warnings, "message" to null)
    }
    routes["app_employee_territory.php"] = { req ->
        val s = req.session()
        val t = data.territories.firstOrNull { it.employeeId == s.employeeId }
        ok(
            "has_territory" to (t != null), "enforced" to (t?.enforced == true), "color" to t?.color,
            "path" to (t?.path ?: emptyList()).map { mapOf("lat" to it.lat, "lng" to it.lng) }, "message" to null,
        )
    }
    routes["app_session_heartbeat.php"] = { req ->
        // Replaces auth's heartbeat: the same session check, plus the oldest open travel warning.
        val s = req.session()
        val w = data.warnings.firstOrNull { it.employeeId == s.employeeId && !it.dismissed }
        ok(
            "message" to null,
            "travel_warning" to w?.let {
                mapOf(
                    "id" to it.id, "title" to it.title, "body" to it.body, "distance_km" to it.distanceKm,
                    "time_minutes" to it.timeMinutes, "speed_kmh" to it.speedKmh, "maps_verified" to false,
                    "maps_minutes" to null, "kind" to it.kind, "detected_at" to null,
                )
            },
        )
    }
    routes["app_travel_warning_dismiss.php"] = { req ->
        val s = req.session()
        val w = data.warnings.firstOrNull { it.employeeId == s.employeeId && it.id == req.str("warning_id")?.toDoubleOrNull()?.toLong() }
        w?.dismissed = true
        if (w == null) refuse("No such warning.") else ok("message" to "Warning dismissed")
    }
    routes["app_home_location.php"] = { req ->
        val s = store.sessionFor(req.str("username"), req.str("token"))
        val home = data.homes.firstOrNull { it.employeeId == s.employeeId }
        val lat = req.double("lat")
        val lng = req.double("lng")
        when {
            req.str("action") == "status" ->
                ok("needs_home" to (home == null), "radius_meters" to data.homeRadiusMeters, "message" to null)
            req.str("action") != "save" ->
                refuse("Unknown action.", "needs_home" to (home == null), "radius_meters" to data.homeRadiusMeters)
            lat == null || lng == null || req.int("mock_location") == 1 ->
                refuse("A real GPS location is required.", "needs_home" to (home == null), "radius_meters" to data.homeRadiusMeters)
            else -> {
                data.homes.removeAll { it.employeeId == s.employeeId }
                data.homes += HomeLocation(s.employeeId, lat, lng)
                ok("needs_home" to false, "radius_meters" to data.homeRadiusMeters, "message" to "Home location saved")
            }
        }
    }
    // The update config is a GET on app_update/ with app_id and current_version_code in the query.
    routes["app_update/"] = {
        val u = data.appUpdate
        fun v(key: String): Any? = u.get(key)?.takeIf { !it.isJsonNull }?.let { if (it.asJsonPrimitive.isString) it.asString else it }
        ok(
            "latest_version_code" to v("latest_version_code"), "latest_version_name" to v("latest_version_name"),
            "min_supported_version_code" to v("min_supported_version_code"), "force_update" to v("force_update"),
            "update_required" to v("update_required"), "apk_url" to v("apk_url"), "message" to v("message"),
        )
    }
}
