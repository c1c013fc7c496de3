/*
 * Holds a second palette and four gradient brushes inside the GlyderColors object, so callers
 * reach them as GlyderColors.X. The colors are 0xAARRGGBB literals. The brushes are built once,
 * when the object is first initialised, and those same Brush instances are shared from then on.
 * TextPrimary and SurfaceLight reuse names of top-level colors from Color.kt but hold different
 * values. Inside this object an unqualified name resolves to the object's own member.
 * ScreenGradient gives no start or end, so it runs diagonally from the top-left toward the
 * bottom-right of the drawn area. The camelCase getters near the end forward to the PascalCase
 * members.
 */
package com.example.myapplication.ui.theme

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * Glyder color palette and reusable brushes.
 */
object GlyderColors {
    // ── Brand ──
    val GlyderNavy         = Color(0xFF073095)
    val GlyderDeepBlue     = Color(0xFF1155B7)
    val GlyderRoyalBlue    = Color(0xFF2970CF)
    val GlyderMediumBlue   = Color(0xFF4D97E1)
    val GlyderLightBlue    = Color(0xFF86ACF0)
    /**
     * This value matches the second stop of ScreenGradient below, but the two are separate
     * literals.
     */
    val GlyderCyanBlue     = Color(0xFF0D87BE)
    val GlyderTeal         = Color(0xFF1ABBC7)
    val GlyderAqua         = Color(0xFF19D7CC)
    val GlyderPurple       = Color(0xFF5B4FEE)
    /**
     * WavePurple and the last stop of CtaGradient repeat this 0xFF6938FF value, and each one must
     * be edited on its own.
     */
    val GlyderElectricPurple = Color(0xFF6938FF)

    // ── Surfaces ──
    val CardWhite          = Color(0xFFF8FAFD)
    val SurfaceLight       = Color(0xFFE1EBF7)
    val InputBackground    = Color(0xFFFAFBFD)
    val InputBorder        = Color(0xFFD4DFEF)

    // ── Text ──
    val TextPrimary        = Color(0xFF102A56)
    val TextSecondary      = Color(0xFF607394)
    val PlaceholderText    = Color(0xFF91A2BD)
    val LinkTeal           = Color(0xFF009B96)
    val PureWhite          = Color(0xFFFFFFFF)

    // ── States & Icons ──
    val ErrorRed           = Color(0xFFE34B5F)
    val ValidationTeal     = Color(0xFF0EA9A1)
    val DividerSoft        = Color(0xFFD6DFEC)
    val IconMuted          = Color(0xFF93A9C8)
    val LockLavender       = Color(0xFFF0EEFF)
    val FieldDivider       = Color(0xFFE0E8F2)
    val EyeTint            = Color(0xFF536C96)
    val PoweredAccent      = Color(0xFF83F3F2)
    val BadgeBorder        = Color(0xFF2FD1E0)
    val ShadowBlue         = Color(0xFF294D8B)
    /**
     * This holds the same value as InputBackground, as an independent literal.
     */
    val NavBarSurface      = Color(0xFFFAFBFD)

    // ── Waves ──
    val WaveAqua           = Color(0xFF14CEC4)
    val WaveCyan           = Color(0xFF0EBCC7)
    val WavePurple         = Color(0xFF6938FF)
    val WaveBottomAqua     = Color(0xFF0DC6C0)
    val WaveBottomCyan     = Color(0xFF33AEE5)
    val WaveBottomPurple   = Color(0xFF6C56EA)

    // ── Reusable brushes ──
    val ScreenGradient: Brush = Brush.linearGradient(
        colors = listOf(
            Color(0xFF08A9B2),
            Color(0xFF0D87BE),
            Color(0xFF236ED0),
            Color(0xFF5B4FEE)
        )
    )
    /**
     * horizontalGradient spans the drawn width from left to right. Four colors with no explicit
     * stops land at 0, 1/3, 2/3 and 1 of that width.
     */
    val CtaGradient: Brush = Brush.horizontalGradient(
        colors = listOf(
            Color(0xFF13D4C8),
            Color(0xFF0C9FCC),
            Color(0xFF2970EF),
            Color(0xFF6938FF)
        )
    )
    val LogoUnderline: Brush = Brush.horizontalGradient(
        colors = listOf(
            Color(0xFF13D5CE),
            Color(0xFF2C95F0)
        )
    )
    /**
     * verticalGradient runs from top to bottom, with the first color at the top edge and the
     * second at the bottom edge.
     */
    val ShieldGradient: Brush = Brush.verticalGradient(
        colors = listOf(
            Color(0xFF20D5CB),
            Color(0xFF2276D7)
        )
    )

    // ── camelCase names that callers use for the values above ──
    @get:JvmName("glyderAquaAlias") val glyderAqua get() = GlyderAqua
    @get:JvmName("glyderDeepBlueAlias") val glyderDeepBlue get() = GlyderDeepBlue
    @get:JvmName("glyderElectricPurpleAlias") val glyderElectricPurple get() = GlyderElectricPurple
    @get:JvmName("glyderMediumBlueAlias") val glyderMediumBlue get() = GlyderMediumBlue
    @get:JvmName("glyderPurpleAlias") val glyderPurple get() = GlyderPurple
    @get:JvmName("glyderRoyalBlueAlias") val glyderRoyalBlue get() = GlyderRoyalBlue
    @get:JvmName("glyderTealAlias") val glyderTeal get() = GlyderTeal
    @get:JvmName("cardWhiteAlias") val cardWhite get() = CardWhite
    @get:JvmName("inputBackgroundAlias") val inputBackground get() = InputBackground
    @get:JvmName("inputBorderAlias") val inputBorder get() = InputBorder
    @get:JvmName("textPrimaryAlias") val textPrimary get() = TextPrimary
    @get:JvmName("textSecondaryAlias") val textSecondary get() = TextSecondary
    @get:JvmName("placeholderTextAlias") val placeholderText get() = PlaceholderText
    @get:JvmName("linkTealAlias") val linkTeal get() = LinkTeal
    @get:JvmName("pureWhiteAlias") val pureWhite get() = PureWhite
    @get:JvmName("errorRedAlias") val errorRed get() = ErrorRed
    @get:JvmName("validationTealAlias") val validationTeal get() = ValidationTeal
    @get:JvmName("dividerSoftAlias") val dividerSoft get() = DividerSoft
    @get:JvmName("iconMutedAlias") val iconMuted get() = IconMuted
    @get:JvmName("lockLavenderAlias") val lockLavender get() = LockLavender
    @get:JvmName("fieldDividerAlias") val fieldDivider get() = FieldDivider
    @get:JvmName("eyeTintAlias") val eyeTint get() = EyeTint
    @get:JvmName("poweredAccentAlias") val poweredAccent get() = PoweredAccent
    @get:JvmName("badgeBorderAlias") val badgeBorder get() = BadgeBorder
    @get:JvmName("shadowBlueAlias") val shadowBlue get() = ShadowBlue
    @get:JvmName("navBarSurfaceAlias") val navBarSurface get() = NavBarSurface
    /**
     * Reading this returns the same shared CtaGradient instance, not a new Brush.
     */
    @get:JvmName("ctaGradientAlias") val ctaGradient get() = CtaGradient
    @get:JvmName("logoUnderlineAlias") val logoUnderline get() = LogoUnderline
    @get:JvmName("shieldGradientAlias") val shieldGradient get() = ShieldGradient
    /**
     * iconGray and lockBlue have no PascalCase twin, so their getters cannot clash and need no
     * JvmName.
     */
    val iconGray           = Color(0xFF7F93B2)
    val lockBlue           = Color(0xFF4F5FE0)
}
