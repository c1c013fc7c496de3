// Backend stand-in (see StandIn.kt): doctors (search, register, edit, update a duplicate), their specializations,
// sample requests for a doctor and completed visits (selfie and audio kept). Seeded from the "doctors" and
// "doctor_specializations" sections of seed.json.
package backend

import com.google.gson.JsonArray
import com.google.gson.reflect.TypeToken
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

class Chamber(
    var id: Int?, val title: String, val pincode: String?, val geolocation: String?, val sortOrder: Int, val isPrimary: Boolean,
)

class Doctor(
    val id: Int, var doctorName: String, var registrationNo: String?, var specialization: String?, var mobile: String?,
    var pincode: String?, var geolocation: String?, var chambers: List<Chamber>, var createdBy: String,
)

class SampleRequest(
    val id: Int, val employeeId: String, val doctorId: Int, val doctorName: String, val productName: String,
    val sampleQty: Int, val givenBy: String, val createdAt: String,
)

class Visit(
    val id: Int, val employeeId: String, val latitude: Double?, val longitude: Double?, val locationText: String,
    val startedAtIst: String, val endedAtIst: String, val selfie: ByteArray, val audio: ByteArray,
)

/** What the doctor and visit endpoints keep, per store. */
class Doctors(store: Store) {
    val doctors: MutableList<Doctor> = store.section("doctors")
    val specializations: MutableList<String> = store.section("doctor_specializations")
    val sampleRequests = mutableListOf<SampleRequest>()
    val visits = mutableListOf<Visit>()
    private var chamberIds = doctors.flatMap { it.chambers }.mapNotNull { it.id }.maxOrNull() ?: 0

    fun sortedSpecializations() = specializations.sortedBy { it.lowercase() }

    /** Gives the chambers without one an id; the order they came in is kept. */
    fun numbered(chambers: List<Chamber>) = chambers.onEach { if (it.id == null) it.id = ++chamberIds }
}

private fun Doctor.json() = mapOf(
    "id" to id, "doctor_name" to doctorName, "registration_no" to registrationNo, "specialization" to specialization,
    "mobile" to mobile, "pincode" to pincode, "geolocation" to geolocation,
    "chambers" to chambers.sortedBy { it.sortOrder }.map {
        mapOf(
            "id" to it.id, "title" to it.title, "pincode" to it.pincode, "geolocation" to it.geolocation,
            "sort_order" to it.sortOrder, "is_primary" to it.isPrimary,
        )
    },
)

fun StandIn.doctorRoutes() {
    routes["app_search_doctors.php"] = { req ->
        req.session()
        val q = req.str("q").orEmpty().trim()
        val found = store.doctors.doctors.filter { d ->
            listOfNotNull(d.doctorName, d.registrationNo, d.mobile, d.specialization).any { it.contains(q, ignoreCase = true) }
        }
        ok("message" to null, "doctors" to found.sortedBy { it.doctorName.lowercase() }.take(req.int("limit") ?: 10).map { it.json() })
    }
    routes["app_doctor_specializations.php"] = { req ->
        req.session()
        val book = store.doctors
        if (req.str("action") == "add") {
            val name = req.str("name").orEmpty().trim()
            val existing = book.specializations.firstOrNull { it.equals(name, ignoreCase = true) }
            when {
                name.isEmpty() -> refuse("Enter a specialization.", "specializations" to book.sortedSpecializations(), "specialization" to null)
                existing != null ->
                    ok("message" to "Specialization already exists.", "specializations" to book.sortedSpecializations(), "specialization" to existing)
                else -> {
                    book.specializations += name
                    ok("message" to "Specialization added.", "specializations" to book.sortedSpecializations(), "specialization" to name)
                }
            }
        } else {
            ok("message" to null, "specializations" to book.sortedSpecializations(), "specialization" to null)
        }
    }
    routes["app_register_doctor.php"] = { req ->
        val session = req.session()
        val book = store.doctors
        val chambers: List<Chamber> = store.gson.fromJson(
            req.body.get("chambers") as? JsonArray ?: JsonArray(), object : TypeToken<List<Chamber>>() {}.type,
        )
        val name = req.str("doctor_name").orEmpty().trim()
        val regNo = req.str("registration_no").orEmpty().trim()
        val mobile = req.str("mobile").orEmpty().trim()
        val fill = { d: Doctor ->
            d.doctorName = name
            d.registrationNo = regNo
            d.specialization = req.str("specialization")
            d.mobile = mobile
            d.pincode = req.str("pincode")
            d.geolocation = req.str("geolocation")
            d.chambers = book.numbered(chambers)
        }
        val answer = { message: String, id: Int? -> ok("message" to message, "doctor_id" to id, "code" to null, "existing_doctor" to null) }
        if (name.isEmpty()) {
            refuse("Enter the doctor's name.", "doctor_id" to null, "code" to null, "existing_doctor" to null)
        } else if (req.str("confirm_update") == "true") {
            val doctor = book.doctors.firstOrNull { it.id == req.int("existing_doctor_id") }
            if (doctor == null) {
                refuse("Doctor not found.", "doctor_id" to null, "code" to "DOCTOR_NOT_FOUND", "existing_doctor" to null)
            } else {
                fill(doctor)
                answer("Doctor updated successfully.", doctor.id)
            }
        } else {
            // One doctor per registration number and per mobile number.
            val existing = book.doctors.firstOrNull {
                (regNo.isNotEmpty() && it.registrationNo.equals(regNo, ignoreCase = true)) || (mobile.isNotEmpty() && it.mobile == mobile)
            }
            if (existing != null) {
                refuse(
                    "A doctor with this registration number or mobile already exists.", "doctor_id" to null, "code" to "DOCTOR_EXISTS",
                    "existing_doctor" to mapOf("id" to existing.id, "doctor_name" to existing.doctorName, "registration_no" to existing.registrationNo),
                )
            } else {
                val doctor = Doctor((book.doctors.maxOfOrNull { it.id } ?: 0) + 1, name, null, null, null, null, null, emptyList(), session.employeeId)
                fill(doctor)
                book.doctors += doctor
                answer("Doctor registered successfully.", doctor.id)
            }
        }
    }
    routes["app_submit_sample_request.php"] = { req ->
        val session = req.session()
        val book = store.doctors
        val doctor = book.doctors.firstOrNull { it.id == req.int("doctor_id") }
        val qty = req.int("sample_qty") ?: 0
        val product = req.str("product_name").orEmpty().trim()
        when {
            doctor == null -> refuse("Doctor not found.", "request_id" to null)
            product.isEmpty() || qty <= 0 -> refuse("Enter the product and a quantity.", "request_id" to null)
            else -> {
                val request = SampleRequest(
                    book.sampleRequests.size + 1, session.employeeId, doctor.id, doctor.doctorName, product, qty,
                    req.str("given_by").orEmpty(), istNow(),
                )
                book.sampleRequests += request
                ok("message" to "Sample request sent for ${doctor.doctorName}.", "request_id" to request.id)
            }
        }
    }
    routes["app_mark_visit_complete.php"] = { req ->
        val session = req.session()
        val book = store.doctors
        val selfie = req.files["selfie"]
        val audio = req.files["audio"]
        when {
            selfie == null || selfie.isEmpty() -> refuse("Selfie missing.")
            audio == null || audio.isEmpty() -> refuse("Audio note missing.")
            req.str("ended_at_ist").isNullOrBlank() -> refuse("Visit end time missing.")
            else -> {
                book.visits += Visit(
                    book.visits.size + 1, session.employeeId, req.double("latitude"), req.double("longitude"),
                    req.str("location_text").orEmpty(), req.str("started_at_ist").orEmpty(), req.str("ended_at_ist").orEmpty(), selfie, audio,
                )
                ok("message" to "Visit marked complete.")
            }
        }
    }
}
