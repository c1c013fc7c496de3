/*
 * Function object that returns null for any item, including null.
 */
package com.example.myapplication.ui

internal object NullReminderKey : Function1<Any?, Nothing?> {
    override operator fun invoke(item: Any?): Nothing? = null
}
