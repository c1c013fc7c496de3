/*
 * Builds three Compose FontFamily values from bundled R.font resources. Each Font entry ties one
 * file to a weight and style, which Compose matches against what the text requests. GlyderWordmark
 * and GlyderScript each contain a single face.
 */
package com.example.myapplication.ui.theme

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import com.example.myapplication.R

/**
 * Glyder main typeface – Poppins family.
 *
 * Weights: regular / medium / semibold / bold / extrabold-italic.
 */
val GlyderPoppins = FontFamily(
    Font(R.font.poppins_regular, FontWeight.Normal),
    Font(R.font.poppins_medium, FontWeight.Medium),
    Font(R.font.poppins_semibold, FontWeight.SemiBold),
    Font(R.font.poppins_bold, FontWeight.Bold),
    Font(R.font.poppins_extrabold_italic, FontWeight.ExtraBold, FontStyle.Italic)
)

/** Wordmark – Poppins ExtraBoldItalic. */
val GlyderWordmark = FontFamily(
    Font(R.font.poppins_extrabold_italic, FontWeight.ExtraBold, FontStyle.Italic)
)

/** Script accent – Great Vibes. */
val GlyderScript = FontFamily(
    Font(R.font.great_vibes_regular, FontWeight.Normal)
)

@get:JvmName("glyderPoppinsAlias") val glyderPoppins = GlyderPoppins
@get:JvmName("glyderWordmarkAlias") val glyderWordmark = GlyderWordmark
