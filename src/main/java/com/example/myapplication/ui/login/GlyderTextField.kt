/*
 * Draws themed single-line input rows for a login form and holds no text state of its own.
 * GlyderInputField lays out a label, a 50dp rounded row with a leading icon, a thin divider, the
 * text field and an optional trailing check or eye toggle, then an error line below.
 * GlyderMobileField and GlyderAccessCodeField wrap it with fixed labels, icons, keyboards and
 * spacing. The caller owns value and passwordVisible: each edit goes out through onValueChange,
 * and the field shows only what comes back on the next recomposition.
 */
package com.example.myapplication.ui.login

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.Lock
import androidx.compose.material.icons.rounded.PhoneAndroid
import androidx.compose.material.icons.rounded.Visibility
import androidx.compose.material.icons.rounded.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.myapplication.ui.theme.GlyderColors
import com.example.myapplication.ui.theme.glyderPoppins

/**
 * Shared layout for both wrappers. Which trailing item appears depends on isPassword, isValid and
 * whether onTogglePassword is supplied.
 */
@Composable
fun GlyderInputField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    placeholder: String,
    leadingIcon: ImageVector,
    leadingIconTint: Color,
    modifier: Modifier = Modifier,
    keyboardType: KeyboardType = KeyboardType.Text,
    isPassword: Boolean = false,
    passwordVisible: Boolean = false,
    onTogglePassword: (() -> Unit)? = null,
    isValid: Boolean = false,
    error: String? = null,
    badgeColor: Color? = null,
    spacing: Dp = 14.dp,
) {
    // Only password fields get an eye icon, and it shows the current state: an open eye while the
    // text is readable and a crossed eye while it is masked.
    val trailingIcon: ImageVector? = when {
        isPassword -> if (passwordVisible) Icons.Rounded.Visibility else Icons.Rounded.VisibilityOff
        else -> null
    }

    Column(modifier = modifier.fillMaxWidth()) {
        // This gap sits above the label, so each caller sets the space between stacked fields; the
        // mobile field uses 16dp and the access-code field uses 12dp.
        Spacer(modifier = Modifier.height(spacing))

        Text(
            text = label,
            style = TextStyle(
                color = GlyderColors.textPrimary,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = glyderPoppins
            )
        )

        Spacer(modifier = Modifier.height(6.dp))

        // The shadow comes before the clip so it draws outside the rounded shape, and the border
        // comes after the background so it paints on top. Any non-null error turns the border red,
        // even an empty string, while the message below needs non-blank text.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(50.dp)
                .shadow(
                    elevation = 3.dp,
                    shape = RoundedCornerShape(14.dp),
                    ambientColor = GlyderColors.shadowBlue.copy(alpha = 0.08f),
                    spotColor = GlyderColors.shadowBlue.copy(alpha = 0.10f),
                )
                .clip(RoundedCornerShape(14.dp))
                .background(GlyderColors.inputBackground)
                .border(
                    1.dp,
                    if (error != null) GlyderColors.errorRed else GlyderColors.inputBorder,
                    RoundedCornerShape(14.dp)
                )
                .padding(horizontal = 10.dp, vertical = 0.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The 30dp box is always laid out, so the text starts at the same place with or
            // without a badge. Only a non-null badgeColor adds the rounded tinted background.
            Box(
                modifier = Modifier
                    .size(30.dp)
                    .then(
                        if (badgeColor != null) Modifier
                            .clip(RoundedCornerShape(8.dp))
                            .background(badgeColor)
                        else Modifier
                    ),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    leadingIcon,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = leadingIconTint
                )
            }

            // The divider fills 45% of the row's height. Horizontal padding applied before width
            // gives 8dp on each side of a 1dp line.
            Box(
                Modifier
                    .padding(horizontal = 8.dp)
                    .width(1.dp)
                    .fillMaxHeight(0.45f)
                    .background(GlyderColors.fieldDivider)
            )

            // weight(1f) lets the text take all the width left over by the icon, the divider and
            // any trailing item. Masking is applied only when isPassword is set and
            // passwordVisible is false. The password font is 14sp instead of 16sp.
            BasicTextField(
                value = value,
                onValueChange = onValueChange,
                modifier = Modifier.weight(1f),
                textStyle = TextStyle(
                    color = GlyderColors.textPrimary,
                    fontSize = if (isPassword) 14.sp else 16.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = glyderPoppins
                ),
                keyboardOptions = KeyboardOptions(
                    keyboardType = keyboardType
                ),
                singleLine = true,
                visualTransformation = if (isPassword && !passwordVisible)
                    PasswordVisualTransformation('•') else VisualTransformation.None,
                cursorBrush = SolidColor(GlyderColors.glyderTeal),
                decorationBox = { inner ->
                    if (value.isEmpty()) {
                        // The placeholder is drawn only while value is empty. inner() still runs
                        // after it, so the cursor and the input area stay in place under the hint.
                        Text(
                            placeholder,
                            style = TextStyle(
                                color = GlyderColors.placeholderText,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Normal,
                                fontFamily = glyderPoppins
                            )
                        )
                    }
                    inner()
                }
            )

            // The validity check takes priority, so a field can never show both the check and the
            // eye. In the mobile field, this branch appears once exactly 10 digits are present.
            if (isValid) {
                Box(
                    modifier = Modifier
                        .size(24.dp)
                        .clip(CircleShape)
                        .background(GlyderColors.validationTeal),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        Icons.Rounded.Check,
                        contentDescription = "Valid mobile number",
                        modifier = Modifier.size(14.dp),
                        tint = GlyderColors.pureWhite
                    )
                }
            } else if (trailingIcon != null && onTogglePassword != null) {
                // Each label names the action a tap will do. While the code is visible, the label
                // reads "Hide access code".
                val visDescription = when {
                    isPassword && passwordVisible -> "Hide access code"
                    isPassword -> "Show access code"
                    else -> null
                }
                // indication = null removes the ripple on tap. The remembered interaction source
                // keeps one instance across recompositions. A tap only calls onTogglePassword; the
                // caller must flip passwordVisible for the icon and the masking to change.
                Icon(
                    trailingIcon,
                    contentDescription = visDescription,
                    modifier = Modifier
                        .size(22.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = onTogglePassword
                        ),
                    tint = GlyderColors.eyeTint,
                )
            }
        }

        // A null, empty or whitespace-only error shows no text row, so the layout takes no extra
        // height.
        if (!error.isNullOrBlank()) {
            Text(
                text = error,
                modifier = Modifier.padding(start = 4.dp, top = 4.dp),
                style = TextStyle(
                    color = GlyderColors.errorRed,
                    fontSize = 11.sp,
                    fontFamily = glyderPoppins,
                )
            )
        }
    }
}

/** Glyder themed mobile-number field: digits only, capped at 10, phone icon
 *  and a teal verification check once 10 digits have been entered. */
@Composable
fun GlyderMobileField(
    value: String,
    onValueChange: (String) -> Unit,
    error: String? = null,
) {
    // Strips non-digits and keeps the first 10. For example, "98-76 543 21012" has 12 digits and
    // becomes "9876543210".
    val digits = value.filter { it.isDigit() }.take(10)

    // Incoming edits are cleaned the same way before they reach the caller, so stored state never
    // holds separators or more than 10 digits. Because isValid requires a length of exactly 10,
    // the check appears only when the number is complete.
    GlyderInputField(
        value = digits,
        onValueChange = { c -> onValueChange(c.filter { it.isDigit() }.take(10)) },
        label = "Mobile number",
        placeholder = "Enter your mobile number",
        leadingIcon = Icons.Rounded.PhoneAndroid,
        leadingIconTint = Color(0xFF11B9BE),
        keyboardType = KeyboardType.Phone,
        isValid = digits.length == 10,
        error = error,
        spacing = 16.dp,
    )
}

/** Glyder themed access-code (password) field with an eye toggle and a tinted lock badge. */
@Composable
fun GlyderAccessCodeField(
    value: String,
    onValueChange: (String) -> Unit,
    passwordVisible: Boolean,
    onTogglePassword: () -> Unit,
    error: String? = null,
) {
    // The value is passed through unchanged. The NumberPassword keyboard affects only which keys
    // are offered, so pasted text reaches onValueChange without any filtering.
    GlyderInputField(
        value = value,
        onValueChange = onValueChange,
        label = "Access Code",
        placeholder = "Enter your access code",
        leadingIcon = Icons.Rounded.Lock,
        leadingIconTint = GlyderColors.glyderPurple,
        keyboardType = KeyboardType.NumberPassword,
        isPassword = true,
        passwordVisible = passwordVisible,
        onTogglePassword = onTogglePassword,
        error = error,
        badgeColor = GlyderColors.lockLavender,
        spacing = 12.dp,
    )
}
