/*
 * Orders strings case-insensitively by lowercasing with Locale.ROOT; "cardiology" precedes
 * "Dermatology".
 */
package com.example.myapplication

import java.util.Locale

internal class RegisterDoctorSpecializationComparator : Comparator<String> {
    override fun compare(a: String, b: String): Int {
        return compareValues(a.lowercase(Locale.ROOT), b.lowercase(Locale.ROOT))
    }
}
