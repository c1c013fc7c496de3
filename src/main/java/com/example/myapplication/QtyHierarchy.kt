package com.example.myapplication

data class QtyHierarchy(
    val main: String,
    val hint: String = ""
) {
    /** Main text, followed by the hint in parentheses when it is non-blank and differs. */
    fun line(): String = when {
        // A hint equal to main is dropped so text never repeats.
        hint.isBlank() || hint == main -> main
        else -> "$main ($hint)"
    }
}
