/*
 * Adds one to the given Compose integer state, so composables that read it recompose.
 */
package com.example.myapplication

import androidx.compose.runtime.MutableIntState

suspend fun incrementMockCheckCounter(counter: MutableIntState) { counter.intValue += 1 }
