/*
 * Reports whether a saved JPEG still contains a face, delegating to FacePresenceHelper.
 */
package com.example.myapplication.ui

import java.io.File

internal fun stillHasFace(file: File): Boolean = FacePresenceHelper.jpegHasFace(file)
