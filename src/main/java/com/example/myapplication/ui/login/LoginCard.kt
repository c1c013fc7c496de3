/*
 * Draws the sign-in card as stateless Compose UI: every field value, flag and error comes in from
 * the caller, and every tap or edit goes back out through a callback, so the caller owns all login
 * state and must feed changes back for anything to update. LoginCard stacks a title, the two input
 * fields, a remember/forgot row, a privacy row, the sign-in button and a contact row inside a
 * padded, shadowed column, then draws a round shield badge over that column's top edge. The only
 * local state is the entrance flag in LoginCard and the press state in GradientSignInButton, and
 * both drive nothing but animations.
 */
package com.example.myapplication.ui.login

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowForward
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.HealthAndSafety
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.myapplication.ui.theme.GlyderColors
import com.example.myapplication.ui.theme.glyderPoppins
import kotlinx.coroutines.delay

/**
 * Sign-in card with mobile and access code fields, remember-me, privacy link,
 * sign-in button and a floating shield badge.
 */
@Composable
fun LoginCard(
    mobile: String,
    onMobileChange: (String) -> Unit,
    accessCode: String,
    onAccessCodeChange: (String) -> Unit,
    passwordVisible: Boolean,
    onTogglePassword: () -> Unit,
    rememberMe: Boolean,
    onRememberMeChange: (Boolean) -> Unit,
    isLoading: Boolean,
    mobileError: String?,
    accessCodeError: String?,
    onSignInClick: () -> Unit,
    onForgotPasswordClick: () -> Unit,
    onPrivacyPolicyClick: () -> Unit,
    onContactAdminClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Fades in and slides up shortly after first composition.
    var visible by remember { mutableStateOf(false) }
    // LaunchedEffect(Unit) runs once each time the card enters composition. The 80 ms wait lets
    // the first frames draw with visible still false, so the animations below have a change to
    // run; if visible started true, animateFloatAsState would begin at its target and the card
    // would just appear.
    LaunchedEffect(Unit) {
        delay(80)
        visible = true
    }
    // Alpha runs from 0 to 1 over 600 ms and applies to the whole outer Box, so the card and its
    // badge fade together.
    val cardAlpha by animateFloatAsState(
        targetValue = if (visible) 1f else 0f,
        animationSpec = tween(durationMillis = 600),
        label = "cardAlpha",
    )
    // The float is read as dp at the offset below, so the card starts 30 dp below its resting spot
    // and rises to 0. The offset only moves drawing and placement, so neighbouring layout does not
    // shift while it animates.
    val cardOffset by animateFloatAsState(
        targetValue = if (visible) 0f else 30f,
        animationSpec = tween(durationMillis = 600),
        label = "cardOffset",
    )

    // Both children share this Box. The badge comes later in content order, so it is drawn on top
    // of the card, and the horizontal padding, offset and alpha here move and fade both children
    // as one.
    Box(
        modifier
            .fillMaxWidth()
            .padding(horizontal = 14.dp)
            .offset(y = cardOffset.dp)
            .alpha(cardAlpha),
        contentAlignment = Alignment.TopStart,
    ) {
        // Geometry with the badge: the badge spans 0 to 52 dp from the Box top, and the card
        // surface starts at 22 dp, so 30 dp of the badge overlaps the card. The inner 34 dp top
        // padding puts the title at 56 dp, just below the badge. The shadow comes before the clip
        // and has clip off, so it stays outside the rounded shape, and the inner padding comes
        // after the background so the white fill covers it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                // Top padding leaves room for the overlapping badge.
                .padding(top = 22.dp)
                // Soft shadow tinted with shadow blue.
                .shadow(
                    elevation = 12.dp,
                    shape = RoundedCornerShape(26.dp),
                    clip = false,
                    ambientColor = GlyderColors.shadowBlue.copy(alpha = 0.20f),
                    spotColor = GlyderColors.shadowBlue.copy(alpha = 0.22f),
                )
                .clip(RoundedCornerShape(26.dp))
                .background(GlyderColors.cardWhite)
                // Internal padding for the card's content.
                .padding(start = 20.dp, top = 34.dp, end = 20.dp, bottom = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = "Sign in",
                style = TextStyle(
                    fontFamily = glyderPoppins,
                    fontWeight = FontWeight.Bold,
                    fontSize = 24.sp,
                    color = GlyderColors.textPrimary,
                ),
            )
            Spacer(Modifier.height(2.dp))
            Text(
                text = "Enter glyder credentials here",
                style = TextStyle(
                    fontFamily = glyderPoppins,
                    fontWeight = FontWeight.Normal,
                    fontSize = 13.sp,
                    color = GlyderColors.textSecondary,
                ),
            )

            // Values and error strings go straight through to the fields, and this card does no
            // checks of its own. The access-code field receives both the visibility flag and its
            // toggle, so showing or hiding the code depends on the caller flipping
            // passwordVisible.
            GlyderMobileField(
                value = mobile,
                onValueChange = onMobileChange,
                error = mobileError,
            )
            GlyderAccessCodeField(
                value = accessCode,
                onValueChange = onAccessCodeChange,
                passwordVisible = passwordVisible,
                onTogglePassword = onTogglePassword,
                error = accessCodeError,
            )

            Spacer(Modifier.height(10.dp))
            // SpaceBetween pins the checkbox to the start edge and the forgot link to the end
            // edge, whatever the card width.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                RememberMeCheckbox(checked = rememberMe, onCheckedChange = onRememberMeChange)
                // Clickable comes before padding, so the 4 dp vertical padding sits inside the
                // touch area and makes the link easier to tap.
                Text(
                    text = "Forgot Password?",
                    modifier = Modifier
                        .clickable(onClick = onForgotPasswordClick)
                        .padding(vertical = 4.dp),
                    style = TextStyle(
                        fontFamily = glyderPoppins,
                        fontWeight = FontWeight.SemiBold,
                        fontSize = 13.sp,
                        color = GlyderColors.linkTeal,
                    ),
                )
            }

            Spacer(Modifier.height(6.dp))
            PrivacyPolicyRow(onClick = onPrivacyPolicyClick)

            Spacer(Modifier.height(12.dp))
            // Loading state passes straight through, and the button itself blocks taps while it is
            // true.
            GradientSignInButton(
                isLoading = isLoading,
                onClick = onSignInClick,
            )

            Spacer(Modifier.height(14.dp))
            // Only the second text is clickable. The first is plain lead-in text, and its trailing
            // space gives the gap between the two.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    text = "Don't have an account? ",
                    style = TextStyle(
                        fontFamily = glyderPoppins,
                        fontSize = 12.sp,
                        color = GlyderColors.textSecondary,
                    ),
                )
                Text(
                    text = "Contact Admin",
                    modifier = Modifier.clickable(onClick = onContactAdminClick),
                    style = TextStyle(
                        fontFamily = glyderPoppins,
                        fontWeight = FontWeight.SemiBold,
                        fontSize = 12.sp,
                        color = GlyderColors.linkTeal,
                        textDecoration = TextDecoration.Underline,
                    ),
                )
            }
        }

        // Floating shield badge overlapping the card's top edge.
        Box(
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(start = 20.dp)
                .size(52.dp)
                .shadow(
                    elevation = 6.dp,
                    shape = CircleShape,
                )
                .clip(CircleShape)
                .background(GlyderColors.pureWhite)
                .border(
                    width = 1.dp,
                    color = GlyderColors.inputBorder.copy(alpha = 0.6f),
                    shape = CircleShape,
                ),
            contentAlignment = Alignment.Center,
        ) {
            // The 34 dp gradient disc is centred in the 52 dp white circle, which leaves a white
            // ring of (52 − 34) / 2 = 9 dp on each side, including the 1 dp border.
            Box(
                modifier = Modifier
                    .size(34.dp)
                    .clip(CircleShape)
                    .background(GlyderColors.shieldGradient),
                contentAlignment = Alignment.Center,
            ) {
                // This icon has a content description, so screen readers announce the badge. The
                // privacy-row icon passes null and is skipped.
                Icon(
                    imageVector = Icons.Rounded.HealthAndSafety,
                    contentDescription = "Sign in medical shield",
                    modifier = Modifier.size(20.dp),
                    tint = GlyderColors.pureWhite,
                )
            }
        }
    }
}

/**
 * Draws a checkbox from a bordered Box instead of a library checkbox. A tap anywhere on the row
 * reports the inverse of checked. It keeps no state, so the box only changes when the caller
 * passes the new value back.
 */
@Composable
private fun RememberMeCheckbox(checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(
        modifier = Modifier
            .clickable { onCheckedChange(!checked) }
            .padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        val boxShape = RoundedCornerShape(5.dp)
        val colors = GlyderColors
        // Checked fills the box and its border with the validation teal. Unchecked leaves it
        // transparent with the normal input border, so only the 1.5 dp outline shows.
        Box(
            modifier = Modifier
                .size(22.dp)
                .clip(boxShape)
                .background(if (checked) colors.validationTeal else Color.Transparent)
                .border(
                    width = 1.5.dp,
                    color = if (checked) colors.validationTeal else colors.inputBorder,
                    shape = boxShape,
                ),
            contentAlignment = Alignment.Center,
        ) {
            // The check mark is only composed while checked, so the box is empty rather than
            // holding a hidden icon.
            if (checked) {
                Icon(
                    imageVector = Icons.Rounded.Check,
                    contentDescription = "Remember Me checked",
                    modifier = Modifier.size(13.dp),
                    tint = GlyderColors.pureWhite,
                )
            }
        }
        Text(
            text = "Remember Me",
            modifier = Modifier.padding(start = 8.dp),
            style = TextStyle(
                fontFamily = glyderPoppins,
                fontSize = 13.sp,
                color = GlyderColors.textSecondary,
            ),
        )
    }
}

/**
 * The whole row is clickable, including both divider lines, and the vertical padding sits inside
 * the touch area.
 */
@Composable
private fun PrivacyPolicyRow(onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // The two dividers each take weight 1f, so they split the width left after the label group
        // equally, which centres the icon and text between the lines.
        HorizontalDivider(
            modifier = Modifier.weight(1f),
            thickness = 1.dp,
            color = GlyderColors.dividerSoft,
        )
        // The 10 dp horizontal padding keeps the lines from touching the icon and text, and
        // spacedBy puts 6 dp between the icon and the label.
        Row(
            modifier = Modifier.padding(horizontal = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            Icon(
                imageVector = Icons.Rounded.HealthAndSafety,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = GlyderColors.iconMuted,
            )
            Text(
                text = "Privacy Policy",
                style = TextStyle(
                    fontFamily = glyderPoppins,
                    fontWeight = FontWeight.Medium,
                    fontSize = 13.sp,
                    color = GlyderColors.linkTeal,
                    textDecoration = TextDecoration.Underline,
                ),
            )
        }
        HorizontalDivider(
            modifier = Modifier.weight(1f),
            thickness = 1.dp,
            color = GlyderColors.dividerSoft,
        )
    }
}

/**
 * Full-width, 50 dp pill button. It shows a spinner instead of its label while isLoading is true,
 * and then ignores taps.
 */
@Composable
fun GradientSignInButton(
    isLoading: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Press feedback via scale and alpha only.
    val interactionSource = remember { MutableInteractionSource() }
    // isPressed follows the same interactionSource that is handed to clickable below. Without that
    // shared source, the press would never reach this state and the button would never shrink.
    val isPressed by interactionSource.collectIsPressedAsState()
    // At 0.98 the 50 dp button draws about 49 dp tall. The scale only affects drawing, so the
    // layout around the button does not move when it is pressed.
    val pressedScale by animateFloatAsState(
        targetValue = if (isPressed) 0.98f else 1f,
        animationSpec = tween(durationMillis = 120),
        label = "ctaScale",
    )
    val pressedAlpha by animateFloatAsState(
        targetValue = if (isPressed) 0.92f else 1f,
        animationSpec = tween(durationMillis = 120),
        label = "ctaAlpha",
    )

    // Scale and alpha come before the shadow, so the shadow shrinks and fades with the button.
    // While isLoading is true, enabled is false, so no clicks or press interactions happen and the
    // press animation stays idle.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(50.dp)
            .scale(pressedScale)
            .alpha(pressedAlpha)
            // Purple/blue tinted shadow.
            .shadow(
                elevation = 10.dp,
                shape = RoundedCornerShape(25.dp),
                clip = false,
                ambientColor = GlyderColors.glyderElectricPurple.copy(alpha = 0.25f),
                spotColor = GlyderColors.glyderDeepBlue.copy(alpha = 0.28f),
            )
            .clip(RoundedCornerShape(25.dp))
            .background(GlyderColors.ctaGradient)
            .clickable(
                interactionSource = interactionSource,
                indication = null, // No ripple — scale/alpha carry the feedback.
                enabled = !isLoading,
                onClick = onClick
            ),
        contentAlignment = Alignment.Center,
    ) {
        // The spinner replaces the label. The fixed 50 dp height keeps the button the same size as
        // its content switches.
        if (isLoading) {
            CircularProgressIndicator(
                modifier = Modifier.size(22.dp),
                color = GlyderColors.pureWhite,
                strokeWidth = 2.5.dp,
            )
        } else {
            // Translucent arrow capsule next to the label.
            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The translucent white disc and border let the gradient show through, so the
                // capsule tints with the gradient behind it. It comes first in the Row, so in
                // left-to-right layouts the arrow sits before the label.
                Box(
                    modifier = Modifier
                        .size(28.dp)
                        .clip(CircleShape)
                        .background(Color.White.copy(alpha = 0.13f))
                        .border(
                            width = 1.dp,
                            color = Color.White.copy(alpha = 0.35f),
                            shape = CircleShape,
                        ),
                    contentAlignment = Alignment.Center,
                ) {
                    // The auto-mirrored arrow flips in right-to-left layouts. It has no
                    // description because the Sign In text already labels the button.
                    Icon(
                        imageVector = Icons.AutoMirrored.Rounded.ArrowForward,
                        contentDescription = null,
                        modifier = Modifier.size(15.dp),
                        tint = GlyderColors.pureWhite,
                    )
                }
                // This label only shows when not loading, so the button's visible text goes away
                // while the spinner is up.
                Text(
                    text = "Sign In",
                    style = TextStyle(
                        fontFamily = glyderPoppins,
                        fontWeight = FontWeight.Bold,
                        fontSize = 17.sp,
                        color = GlyderColors.pureWhite,
                    ),
                )
            }
        }
    }
}
