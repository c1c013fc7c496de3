package com.example.myapplication.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle

private val GlyderColorScheme = lightColorScheme(
    primary = PrimaryTeal,
    secondary = SecondaryCoral,
    tertiary = AccentIndigo,
    background = SurfaceLight,
    surface = SurfaceCard,
    onPrimary = SurfaceCard,
    onBackground = TextPrimary,
    onSurface = TextPrimary,
    onSurfaceVariant = TextSecondary,
    outline = DividerColor,
)

private val GlyderTypography = Typography().run {
    fun TextStyle.poppins() = copy(fontFamily = GlyderPoppins)
    copy(
        displayLarge.poppins(), displayMedium.poppins(), displaySmall.poppins(),
        headlineLarge.poppins(), headlineMedium.poppins(), headlineSmall.poppins(),
        titleLarge.poppins(), titleMedium.poppins(), titleSmall.poppins(),
        bodyLarge.poppins(), bodyMedium.poppins(), bodySmall.poppins(),
        labelLarge.poppins(), labelMedium.poppins(), labelSmall.poppins(),
    )
}

/** The app's theme: Material 3 with the Glyder colors and the Poppins type. */
@Composable
fun GlyderTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = GlyderColorScheme, typography = GlyderTypography, content = content)
}

/** The theme's older name, kept for the previews that use it. */
@Composable
fun MyApplicationTheme(content: @Composable () -> Unit) = GlyderTheme(content)
