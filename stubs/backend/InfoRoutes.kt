// Backend stand-in (see StandIn.kt): announcements marked read, what's new, complaints and suggestions, business
// requests. The announcement list itself is HomeRoutes' app_announcements.php (the same store.announcements).
package backend

import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

class NewFeature(val id: Int, val title: String, val details: String, val version: String, val releasedAt: String)

class ComplaintEntry(
    val employeeId: String, val id: Int, val entryType: String, val subject: String, val details: String,
    var status: String, val createdAt: String,
)

class BusinessRequest(
    val employeeId: String, val requestScope: String, val requestType: String, val subject: String,
    val businessPurpose: String, val itemDetails: String?, val quantity: Int?, val requestedAmount: Double?,
    var status: String, val submittedAtIst: String,
)

/** The company's clock (India), as the server writes it. */
fun istNow(): String = LocalDateTime.now(ZoneId.of("Asia/Kolkata")).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))

fun StandIn.infoRoutes() {
    val features = store.newFeatures
    val complaints = store.complaintSuggestions
    val requests = store.businessRequests

    routes["app_announcement_mark_read.php"] = { req ->
        val session = req.session()
        val announcement = store.announcements.firstOrNull { it.id == req.int("announcement_id") }
        when {
            announcement == null -> refuse("Announcement not found.")
            else -> {
                if (session.employeeId !in announcement.readBy) announcement.readBy += session.employeeId
                ok("message" to "Marked as read.")
            }
        }
    }
    routes["app_new_features.php"] = { req ->
        req.session()
        val items = features.sortedByDescending { it.releasedAt }.take(req.int("limit") ?: 30).map {
            mapOf("id" to it.id, "title" to it.title, "details" to it.details, "version" to it.version, "released_at" to it.releasedAt)
        }
        ok("message" to null, "items" to items)
    }
    routes["app_complaint_suggestions_list.php"] = { req ->
        val session = req.session()
        val status = req.str("status_filter").orEmpty()
        val entries = complaints.filter { it.employeeId == session.employeeId && (status.isEmpty() || it.status.equals(status, true)) }
            .sortedByDescending { it.id }.take(req.int("limit") ?: 25).map {
                mapOf(
                    "id" to it.id, "entry_type" to it.entryType, "subject" to it.subject, "details" to it.details,
                    "status" to it.status, "created_at" to it.createdAt,
                )
            }
        ok("message" to null, "entries" to entries)
    }
    routes["app_complaint_suggestions.php"] = { req ->
        val session = req.session()
        val type = req.str("entry_type").orEmpty().trim()
        val subject = req.str("subject").orEmpty().trim()
        val details = req.str("details").orEmpty().trim()
        when {
            type !in listOf("Complaint", "Suggestion") -> refuse("Choose complaint or suggestion.", "entry_id" to null)
            subject.isEmpty() -> refuse("Subject is required.", "entry_id" to null)
            details.isEmpty() -> refuse("Details are required.", "entry_id" to null)
            else -> {
                val id = (complaints.maxOfOrNull { it.id } ?: 0) + 1
                complaints += ComplaintEntry(session.employeeId, id, type, subject, details, "Open", istNow())
                ok("message" to "$type submitted.", "entry_id" to id)
            }
        }
    }
    routes["app_submit_business_request.php"] = { req ->
        val session = req.session()
        val subject = req.str("subject").orEmpty().trim()
        val purpose = req.str("business_purpose").orEmpty().trim()
        if (subject.isEmpty() || purpose.isEmpty() || req.str("request_type").isNullOrBlank()) {
            refuse("Request type, subject and business purpose are required.", "submitted_at_ist" to null)
        } else {
            val request = BusinessRequest(
                session.employeeId, req.str("request_scope").orEmpty(), req.str("request_type")!!, subject, purpose,
                req.str("item_details"), req.int("quantity"), req.double("requested_amount"), "Pending", istNow(),
            )
            requests += request
            ok("message" to "Business request submitted.", "submitted_at_ist" to request.submittedAtIst)
        }
    }
}
