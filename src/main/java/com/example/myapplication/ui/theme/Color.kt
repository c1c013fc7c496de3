/*
 * Defines the app's shared palette as top-level Compose Color constants, each written as a
 * 0xAARRGGBB literal in which a leading FF byte means fully opaque. Every entry is its own
 * literal, not a reference to another entry. Several entries repeat another's hex value, so
 * editing PrimaryTeal does not change the gradient, nav or CTA entries that hold the same number.
 */
package com.example.myapplication.ui.theme

import androidx.compose.ui.graphics.Color

// ═══ Glyder Brand ═══
val PrimaryTeal = Color(0xFF0D9488)        // Main brand teal
val PrimaryTealLight = Color(0xFF14B8A6)   // Bright teal accent
val PrimaryTealDark = Color(0xFF0F766E)    // Dark teal variant
val SecondaryCoral = Color(0xFFF97316)
val SecondaryCoralLight = Color(0xFFFB923C)
val SecondaryCoralDark = Color(0xFFEA580C)
val AccentIndigo = Color(0xFF6366F1)
val AccentIndigoLight = Color(0xFF818CF8)
val AccentIndigoDark = Color(0xFF4F46E5)
val SuccessGreen = Color(0xFF059669)
val SuccessGreenLight = Color(0xFF10B981)

// ═══ Surfaces & Backgrounds ═══
val SurfaceLight = Color(0xFFF8FAFC)
val SurfaceCard = Color(0xFFFFFFFF)        // Pure white card
val SurfaceElevated = Color(0xFFF1F5F9)

// ═══ Text Hierarchy ═══
val TextPrimary = Color(0xFF0F172A)
val TextSecondary = Color(0xFF64748B)      // Muted slate
val TextMuted = Color(0xFF94A3B8)          // Light text
val DividerColor = Color(0xFFE2E8F0)

// ═══ Gradients ═══
val GradientLoginStart = Color(0xFF0D9488)
/**
 * The login pair runs from the PrimaryTeal value to the AccentIndigo value. CTAGradientStart and
 * CTAGradientEnd below use the same two values in reverse order.
 */
val GradientLoginEnd = Color(0xFF6366F1)
val GradientHomeStart = Color(0xFFF0FDFA)
val GradientHomeEnd = Color(0xFFE0F2FE)
val GradientProfileStart = Color(0xFFF5F3FF)
val GradientProfileEnd = Color(0xFFEDE9FE)
val GradientAttendanceStart = Color(0xFF0F766E)
val GradientAttendanceEnd = Color(0xFF0D9488)

// ═══ Bottom Nav ═══
val NavHome = Color(0xFF0D9488)
val NavPayment = Color(0xFF059669)
val NavOrder = Color(0xFFF59E0B)
val NavShowcase = Color(0xFFEF4444)
val NavProfile = Color(0xFF6366F1)

// ═══ Medicine Showcase ═══
val GradientShowcaseStart = Color(0xFF0F0C29)
val GradientShowcaseMid = Color(0xFF302B63)
val GradientShowcaseEnd = Color(0xFF24243E)
val GradientHeroCardStart = Color(0xFF0A0A1E)
val GradientHeroCardEnd = Color(0xFF1A1A3E)
/**
 * The alpha byte 0x1A is 26 of 255, about 10% opacity, so whatever is drawn beneath shows through.
 * The border's 0x33 is 51 of 255, about 20% opacity.
 */
val ShowcaseGlass = Color(0x1AFFFFFF)             // glass
val ShowcaseGlassBorder = Color(0x33FFFFFF)        // glass border
val CTAGradientStart = Color(0xFF6366F1)
val CTAGradientEnd = Color(0xFF0D9488)
val IndicationChipBg = Color(0xFFF0FDF4)
val IndicationChipText = Color(0xFF065F46)
val WhyPrescribeCardBg = Color(0xFFF5F3FF)
val DescriptionCardBg = Color(0xFFFFF1F2)
val DosageStatBg = Color(0xFFFFF7ED)

// ═══ Misc ═══
val Purple80 = Color(0xFFA5B4FC)
val PurpleGrey80 = Color(0xFFC7D2FE)
val Pink80 = Color(0xFFFBCFE8)

/**
 * These hold the same values as AccentIndigo, TextSecondary and SecondaryCoral, as copies rather
 * than links to them.
 */
val Purple40 = Color(0xFF6366F1)
val PurpleGrey40 = Color(0xFF64748B)
val Pink40 = Color(0xFFF97316)

// camelCase names that callers use for the colors above
@get:JvmName("primaryTealAlias") val primaryTeal = PrimaryTeal
@get:JvmName("surfaceLightAlias") val surfaceLight = SurfaceLight
@get:JvmName("surfaceCardAlias") val surfaceCard = SurfaceCard
@get:JvmName("surfaceElevatedAlias") val surfaceElevated = SurfaceElevated
@get:JvmName("textPrimaryAlias") val textPrimary = TextPrimary
@get:JvmName("textSecondaryAlias") val textSecondary = TextSecondary
@get:JvmName("textMutedAlias") val textMuted = TextMuted
@get:JvmName("dividerColorAlias") val dividerColor = DividerColor
