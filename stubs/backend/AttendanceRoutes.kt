// Backend stand-in (see StandIn.kt): today's attendance, the punch-in selfie upload, punch in and punch out. Punches are
// kept in the store (seed section "attendance"); leave comes from the store's leaves (seed section "leaves") and the
// week off from each employee's week_off_day. With store.faceReviewOnPunchIn set, a punch in waits for admin review.
package backend

import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

class Punch(
    val employeeId: String, val date: String, val punchInTime: String, var punchOutTime: String?,
    val selfiePath: String?, val latitude: Double?, val longitude: Double?, val address: String?,
    val isMock: Int, var faceReviewRequired: Boolean, var travelKm: Double?,
)

class Leave(
    val employeeId: String, val id: Int, val leaveType: String, val fromDate: String, val toDate: String,
    val reason: String, val days: Double, var status: String, val deductSalary: Boolean, val appliedAt: String,
)

class WeekOff(val employeeId: String, val day: String)

private fun nowTime(): String = LocalTime.now(ZoneId.of("Asia/Kolkata")).format(DateTimeFormatter.ofPattern("HH:mm:ss"))

fun Store.punchOn(employeeId: String, date: LocalDate): Punch? =
    attendance.lastOrNull { it.employeeId == employeeId && it.date == date.toString() }

fun Store.leaveOn(employeeId: String, date: LocalDate): Leave? = leaves.firstOrNull {
    it.employeeId == employeeId && !it.status.equals("Rejected", true) &&
        date.toString() >= it.fromDate && date.toString() <= it.toDate
}

fun Store.isWeekOff(employeeId: String, date: LocalDate): Boolean =
    weekOffs.any { it.employeeId == employeeId && it.day.equals(date.dayOfWeek.name, true) }

fun StandIn.attendanceRoutes() {
    routes["app_attendance_check.php"] = { req ->
        val session = req.session()
        val today = istToday()
        val punch = store.punchOn(session.employeeId, today)
        ok(
            "has_punch_in" to (punch != null), "has_punch_out" to (punch?.punchOutTime != null),
            "punch_in_time" to punch?.punchInTime, "punch_out_time" to punch?.punchOutTime, "travel_km" to punch?.travelKm,
            "is_on_leave" to (store.leaveOn(session.employeeId, today) != null),
            "is_week_off" to store.isWeekOff(session.employeeId, today),
            "face_enrollment_required" to false, "face_review_required" to (punch?.faceReviewRequired == true),
            "face_review_note" to if (punch?.faceReviewRequired == true) "Your selfie is waiting for admin review." else null,
            "message" to null, "code" to null,
        )
    }
    routes["app_upload_selfie.php"] = { req ->
        val session = req.session()
        val selfie = req.files["selfie"]
        if (selfie == null || selfie.isEmpty()) {
            refuse("No selfie received", "path" to null)
        } else {
            val path = "uploads/selfies/${session.employeeId}_${req.str("purpose") ?: "selfie"}_${store.files.size + 1}.jpg"
            store.files[path] = selfie
            ok("path" to path, "message" to "Selfie uploaded")
        }
    }
    routes["app_attendance_punch_in.php"] = { req ->
        val session = req.session()
        val path = req.str("punch_in_selfie_path")
        val existing = store.punchOn(session.employeeId, istToday())
        when {
            existing != null -> ok("already_punched_in" to true, "face_review_required" to existing.faceReviewRequired,
                "face_status" to null, "face_score" to null, "face_reason" to null, "message" to "Already punched in today")
            path == null || path !in store.files -> refuse("Selfie not found; upload it again")
            req.int("is_mock_location_in") == 1 -> refuse("Mock location is not allowed")
            else -> {
                val review = store.faceReviewOnPunchIn
                store.attendance += Punch(
                    session.employeeId, istToday().toString(), nowTime(), null, path, req.double("punch_in_latitude"),
                    req.double("punch_in_longitude"), req.str("punch_in_address"), 0, review, null,
                )
                ok("already_punched_in" to false, "face_status" to if (review) "review" else "matched", "face_score" to null,
                    "face_reason" to null, "face_review_required" to review,
                    "message" to if (review) "Attendance marked and sent for admin review." else "Punched in")
            }
        }
    }
    routes["app_attendance_punch_out.php"] = { req ->
        val session = req.session()
        val punch = store.punchOn(session.employeeId, istToday())
        when {
            punch == null -> refuse("You have not punched in today")
            punch.punchOutTime != null -> refuse("Already punched out today")
            req.int("is_mock_location_out") == 1 -> refuse("Mock location is not allowed")
            else -> {
                punch.punchOutTime = nowTime()
                punch.travelKm = req.double("travel_km") ?: punch.travelKm
                ok("face_status" to null, "face_score" to null, "face_reason" to null, "face_review_required" to false,
                    "travel_km" to punch.travelKm, "message" to "Punched out")
            }
        }
    }
}
