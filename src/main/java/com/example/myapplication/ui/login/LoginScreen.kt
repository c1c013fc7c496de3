/*
 * Draws a login screen as a stateless composable: the caller owns the mobile number, access code,
 * remember-me flag, loading flag and error strings, and it gets every edit and click back through
 * callbacks. GlyderLoginScreen layers a cropped background image under one scrollable column that
 * holds the hero header, the white login card and a badge. Its only local state is whether the
 * access code is visible and a pressed flag that feeds the button's scale animation.
 * BundleLoginCard builds both fields on GlyderBundleInputField, and ConfigureLoginSystemBars
 * styles the system bars while the screen is shown.
 */
package com.example.myapplication.ui.login

import androidx.activity.ComponentActivity
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowForward
import androidx.compose.material.icons.rounded.AdminPanelSettings
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.HealthAndSafety
import androidx.compose.material.icons.rounded.Visibility
import androidx.compose.material.icons.rounded.VisibilityOff
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.view.WindowCompat
import com.example.myapplication.R
import com.example.myapplication.ui.theme.GlyderColors
import com.example.myapplication.ui.theme.MyApplicationTheme
import com.example.myapplication.ui.theme.glyderPoppins
import com.example.myapplication.ui.theme.glyderWordmark

/**
 * Entry point for the login UI. Every input value comes from the caller, and nothing here
 * validates beyond the mobile digit filter. Error strings that are null or blank count as no
 * error, so passing "" clears a message the same way null does. The caller must write the values
 * it receives back into mobile, accessCode and rememberMe, or the fields will not change on
 * screen.
 */
@Composable
fun GlyderLoginScreen(
    mobile: String,
    onMobileChange: (String) -> Unit,
    accessCode: String,
    onAccessCodeChange: (String) -> Unit,
    rememberMe: Boolean,
    onRememberMeChange: (Boolean) -> Unit,
    isLoading: Boolean,
    onSignInClick: () -> Unit,
    onForgotPasswordClick: () -> Unit,
    onPrivacyPolicyClick: () -> Unit,
    mobileError: String? = null,
    accessCodeError: String? = null,
) {
    // rememberSaveable keeps the show or hide choice across configuration changes such as
    // rotation, so a revealed access code stays revealed. The plain remember below resets the
    // pressed flag to false whenever the screen is recreated.
    var isPasswordVisible by rememberSaveable { mutableStateOf(false) }
    var isPressed by remember { mutableStateOf(false) }

    // Animates toward 0.98 while pressed or loading and back to 1 otherwise. So when isLoading
    // turns true the button shrinks slightly and stays shrunk until loading ends, for example a
    // 50dp-high button draws at about 49dp.
    val buttonScale by animateFloatAsState(
        targetValue = if (isPressed || isLoading) 0.98f else 1f,
        label = "buttonScale",
    )

    // Called on every composition of the screen; its SideEffect re-applies the bar colors after
    // each successful recomposition, and its DisposableEffect runs cleanup once when the screen
    // leaves composition.
    ConfigureLoginSystemBars()

    // The Box stacks its children in order, so the background image drawn first sits behind the
    // scrolling column.
    Box(modifier = Modifier.fillMaxSize()) {
        // ─── Full-screen background overlay ───────────────────────
        Image(
            painter = painterResource(id = R.drawable.login_screen_bg),
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier.fillMaxSize(),
        )

        // ─── Single scrollable column: hero header + card ─────────
        Column(
            modifier = Modifier
                .fillMaxSize()
                .imePadding()
                .verticalScroll(rememberScrollState())
                .statusBarsPadding()
                .navigationBarsPadding()
                .padding(
                    bottom = 12.dp,
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The header draws first, so it scrolls away together with the card instead of staying
            // pinned at the top.
            BundleHeroHeader()

            // Gap between the header's bottom spacer and the card's top edge.
            Spacer(modifier = Modifier.height(8.dp))

            // Passes the local visibility toggle and scale down to the card. The remember-me
            // callback is changed into a no-argument toggle that reports the opposite of the
            // current value. For example, with rememberMe true, a tap calls
            // onRememberMeChange(false).
            BundleLoginCard(
                mobile = mobile,
                onMobileChange = onMobileChange,
                accessCode = accessCode,
                onAccessCodeChange = onAccessCodeChange,
                isPasswordVisible = isPasswordVisible,
                onTogglePasswordVisibility = { isPasswordVisible = !isPasswordVisible },
                rememberMe = rememberMe,
                onRememberMeChange = { onRememberMeChange(!rememberMe) },
                mobileError = mobileError,
                accessCodeError = accessCodeError,
                isLoading = isLoading,
                onForgotPasswordClick = onForgotPasswordClick,
                onPrivacyPolicyClick = onPrivacyPolicyClick,
                onSignInClick = {
                    // Marks the button as pressed while the sign-in callback runs
                    isPressed = true
                    onSignInClick()
                    isPressed = false
                },
                buttonScale = buttonScale,
            )

            // Separates the card's privacy link row from the badge below it.
            Spacer(modifier = Modifier.height(10.dp))

            // align here is the ColumnScope version, so only this child is centered while
            // everything else in the column stays start-aligned.
            PoweredByBadge(
                modifier = Modifier.align(Alignment.CenterHorizontally),
            )

            // Extra blank room at the end of the scroll content, so the badge can scroll up clear
            // of the bottom of the screen.
            Spacer(modifier = Modifier.height(100.dp))
        }
    }
}

/**
 * Top-of-screen branding: a round shield icon, a gradient wordmark with a short accent bar, and a
 * welcome line. It takes no parameters and holds no state.
 */
@Composable
private fun BundleHeroHeader() {
    // The 140dp end padding limits the header to the left part of the width, so the wordmark and
    // welcome text wrap before reaching the right side.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = 22.dp,
                top = 18.dp,
                end = 140.dp,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // ─── Medical Shield Icon ───────────────────────────────────────────
        MedicalShieldIcon(size = 44.dp)

        // Space between the shield icon and the wordmark below it.
        Spacer(modifier = Modifier.height(14.dp))

        // ─── Brush Wordmark ─────────────────────────────────────────────────
        val wordmarkBrush = Brush.horizontalGradient(
            colors = listOf(
                Color(0xFF1B3F8A),
                Color(0xFF2F5BB5),
                Color.White,
            ),
        )

        // The TextStyle brush paints the letters with the horizontal gradient defined above, so
        // the word fades from blue on the left to white on the right. The shadow is offset 3
        // pixels downward with an 8-pixel blur.
        Text(
            text = "Glyder",
            style = androidx.compose.ui.text.TextStyle(
                brush = wordmarkBrush,
                fontSize = 48.sp,
                fontWeight = FontWeight.ExtraBold,
                fontStyle = FontStyle.Italic,
                fontFamily = glyderWordmark,
                letterSpacing = (-0.8).sp,
                shadow = Shadow(
                    color = Color(0xFF073095).copy(alpha = 0.35f),
                    offset = Offset(0f, 3f),
                    blurRadius = 8f,
                ),
            ),
        )

        // ─── Accent Bar Underline ──────────────────────────────────────────
        Box(
            modifier = Modifier
                .width(78.dp)
                .height(3.dp)
                .clip(CircleShape)
                .background(
                    Brush.horizontalGradient(
                        listOf(
                            GlyderColors.glyderAqua,
                            GlyderColors.glyderMediumBlue,
                        ),
                    ),
                ),
        )

        // Space between the accent bar and the welcome line.
        Spacer(modifier = Modifier.height(12.dp))

        // Plain white text with no shadow, so it relies on the background image behind it for
        // contrast.
        Text(
            text = "Welcome back · Sign in to continue",
            color = Color.White,
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = glyderPoppins,
        )

        // Bottom space inside the header; together with the 8dp spacer in the parent it sets the
        // gap above the card.
        Spacer(modifier = Modifier.height(18.dp))
    }
}

/**
 * Pure layout for the card. All state arrives as parameters and every interaction is forwarded
 * through a callback. The only logic inside is the mobile digit filter, the ten-digit check mark
 * and the show or hide switch of each error line.
 */
@Composable
private fun BundleLoginCard(
    mobile: String,
    onMobileChange: (String) -> Unit,
    accessCode: String,
    onAccessCodeChange: (String) -> Unit,
    isPasswordVisible: Boolean,
    onTogglePasswordVisibility: () -> Unit,
    rememberMe: Boolean,
    onRememberMeChange: () -> Unit,
    mobileError: String?,
    accessCodeError: String?,
    isLoading: Boolean,
    onForgotPasswordClick: () -> Unit,
    onPrivacyPolicyClick: () -> Unit,
    onSignInClick: () -> Unit,
    buttonScale: Float,
) {
    // Modifier order matters here. The shadow is drawn with clip = false before the clip, so it
    // spreads outside the rounded corners. Then clip and background fill only the 28dp rounded
    // shape with the card color.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 14.dp)
            .shadow(
                elevation = 14.dp,
                shape = RoundedCornerShape(28f.dp),
                clip = false,
                ambientColor = GlyderColors.shadowBlue.copy(alpha = 0.20f),
                spotColor = GlyderColors.shadowBlue.copy(alpha = 0.22f),
            )
            .clip(RoundedCornerShape(28f.dp))
            .background(GlyderColors.cardWhite),
        contentAlignment = Alignment.TopStart,
    ) {
        // Inner padding for all card content; every row below is start-aligned unless it sets its
        // own alignment.
        Column(
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 18.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // ── Card Header ──────────────────────────────────────────────
            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // ─── Icon Badge in Circle ───
                Box(
                    modifier = Modifier
                        .size(52.dp)
                        .clip(CircleShape)
                        .background(Color.White)
                        .border(1.dp, GlyderColors.inputBorder.copy(alpha = 0.7f), CircleShape),
                    contentAlignment = Alignment.Center
                ) {
                    // The same shield drawn smaller, 36dp inside a 52dp white circle, which leaves
                    // an 8dp white ring inside the 1dp border.
                    MedicalShieldIcon(size = 36.dp)
                }

                // Horizontal gap between the icon badge and the title texts.
                Spacer(modifier = Modifier.width(12.dp))

                // Stacks the title above the subtitle with no spacing between them.
                Column {
                    // Main card title, in the primary text color.
                    Text(
                        text = "Sign in",
                        color = GlyderColors.textPrimary,
                        fontSize = 24.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = glyderPoppins,
                    )
                    // Smaller subtitle under the title, in the secondary text color.
                    Text(
                        text = "Enter glyder credentials here",
                        color = GlyderColors.textSecondary,
                        fontSize = 13.sp,
                        fontFamily = glyderPoppins,
                    )
                }
            }

            // Space between the card header and the first input.
            Spacer(modifier = Modifier.height(16.dp))

            // ── Input 1 ──────────────────────────────────────────────────
            GlyderBundleInputField(
                value = mobile,
                onValueChange = { 
                    // Enforce numeric-only and character limit (max 10) for mobile numbers
                    val filtered = it.filter { char -> char.isDigit() }.take(10)
                    onMobileChange(filtered)
                },
                placeholder = "Enter your mobile number",
                leadingIcon = { PhoneIcon(tint = GlyderColors.iconGray) },
                trailingIcon = {
                    if (mobile.filter { it.isDigit() }.length == 10) {
                        // Shows a check badge only when the value contains exactly ten digits.
                        // Digits are counted again here because the mobile value comes from the
                        // caller, not from the filter above. For example, "98765 43210" counts ten
                        // digits and shows the check, while "987654321" counts nine and shows
                        // nothing.
                        Box(
                            modifier = Modifier
                                .size(26.dp)
                                .clip(CircleShape)
                                .background(GlyderColors.linkTeal),
                            contentAlignment = Alignment.Center,
                        ) {
                            // The white check mark drawn inside the teal circle.
                            Icon(
                                imageVector = Icons.Rounded.Check,
                                contentDescription = "Valid mobile",
                                tint = Color.White,
                                modifier = Modifier.size(15.dp),
                            )
                        }
                    }
                },
                keyboardType = KeyboardType.Phone,
                isError = !mobileError.isNullOrBlank(),
            )

            // isNullOrBlank carries a Kotlin contract, so inside this branch the compiler treats
            // mobileError as non-null and it can be passed straight to text. The message and the
            // red border use the same test, so they always appear together.
            if (!mobileError.isNullOrBlank()) {
                // Small red error line placed just under the mobile field.
                Text(
                    text = mobileError,
                    color = GlyderColors.errorRed,
                    fontSize = 11.sp,
                    fontFamily = glyderPoppins,
                    modifier = Modifier.padding(start = 2.dp, top = 4.dp),
                )
            }

            // Space between the mobile block and the access-code field.
            Spacer(modifier = Modifier.height(12.dp))

            // ── Input 2 ──────────────────────────────────────────────────
            GlyderBundleInputField(
                value = accessCode,
                onValueChange = onAccessCodeChange,
                placeholder = "Enter your access code",
                leadingIcon = { LockIcon(tint = GlyderColors.lockBlue) },
                trailingIcon = {
                    IconButton(onClick = onTogglePasswordVisibility) {
                        // The icon shows the action a tap will take: VisibilityOff while the code
                        // is visible, Visibility while it is masked. The click goes up to the
                        // parent's rememberSaveable flag.
                        Icon(
                            imageVector = if (isPasswordVisible) Icons.Rounded.VisibilityOff else Icons.Rounded.Visibility,
                            contentDescription = "Toggle access code visibility",
                            tint = GlyderColors.eyeTint,
                        )
                    }
                },
                keyboardType = KeyboardType.NumberPassword,
                visualTransformation = if (isPasswordVisible) VisualTransformation.None else PasswordVisualTransformation(),
                isError = !accessCodeError.isNullOrBlank(),
            )

            // Same smart-cast test as the mobile error. A blank string such as " " hides both the
            // message and the red border.
            if (!accessCodeError.isNullOrBlank()) {
                // Red error line shown under the access-code field.
                Text(
                    text = accessCodeError,
                    color = GlyderColors.errorRed,
                    fontSize = 11.sp,
                    fontFamily = glyderPoppins,
                    modifier = Modifier.padding(start = 2.dp, top = 4.dp),
                )
            }

            // Space between the access-code block and the remember-me row.
            Spacer(modifier = Modifier.height(10.dp))

            // ── Remember Me + Forgot ───────────────────────────────────
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The whole checkbox and label area is one clickable, so tapping the text toggles
                // the setting as well as tapping the box.
                Row(
                    modifier = Modifier.clickable(onClick = onRememberMeChange),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // A custom checkbox. When checked, the teal fill and teal border take the same
                    // color; when unchecked, the background is transparent with a grey border.
                    Box(
                        modifier = Modifier
                            .size(22.dp)
                            .clip(RoundedCornerShape(5.dp))
                            .background(if (rememberMe) GlyderColors.linkTeal else Color.Transparent)
                            .border(
                                width = 1.dp,
                                color = if (rememberMe) GlyderColors.linkTeal else GlyderColors.inputBorder,
                                shape = RoundedCornerShape(5.dp),
                            ),
                        contentAlignment = Alignment.Center,
                    ) {
                        // The check mark is drawn only in the checked state, so an unchecked box
                        // shows no icon.
                        if (rememberMe) {
                            // contentDescription is null, so the checked state has no spoken label
                            // of its own.
                            Icon(
                                imageVector = Icons.Rounded.Check,
                                contentDescription = null,
                                tint = Color.White,
                                modifier = Modifier.size(14.dp),
                            )
                        }
                    }
                    // Space between the checkbox and its label.
                    Spacer(modifier = Modifier.width(8.dp))
                    // The label sits inside the clickable Row, so it shares the toggle.
                    Text(
                        text = "Remember Me",
                        color = GlyderColors.textSecondary,
                        fontSize = 13.sp,
                        fontFamily = glyderPoppins,
                    )
                }

                // The weighted spacer takes up all leftover width, which pushes the
                // forgot-password link to the right edge of the card.
                Spacer(modifier = Modifier.weight(1f))

                // Only the text itself is clickable, so the tap target is just the size of the
                // words.
                Text(
                    text = "Forgot Password?",
                    modifier = Modifier.clickable(onClick = onForgotPasswordClick),
                    color = GlyderColors.linkTeal,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = glyderPoppins,
                )
            }

            // Space between the remember-me row and the sign-in button.
            Spacer(modifier = Modifier.height(14.dp))

            // ── Sign In Button ────────────────────────────────────────────
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(50.dp)
                    .scale(buttonScale)
                    .clip(RoundedCornerShape(25.dp))
                    .background(GlyderColors.ctaGradient)
                    .clickable(
                        enabled = !isLoading,
                        onClick = onSignInClick,
                    ),
                contentAlignment = Alignment.Center,
            ) {
                // While loading, the label is swapped for a spinner. The clickable above is
                // disabled at the same time, so repeated taps cannot call onSignInClick again
                // until isLoading returns to false.
                if (isLoading) {
                    // A small white spinner sized to fit inside the 50dp button.
                    CircularProgressIndicator(
                        modifier = Modifier.size(22.dp),
                        color = Color.White,
                        strokeWidth = 2.5.dp,
                    )
                } else {
                    // The idle content: an arrow in a translucent circle followed by the label.
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // A white circle at 14% alpha with a 32% alpha border, which makes a faint
                        // ring over the gradient behind it.
                        Box(
                            modifier = Modifier
                                .size(28.dp)
                                .clip(CircleShape)
                                .background(Color.White.copy(alpha = 0.14f))
                                .border(1.dp, Color.White.copy(alpha = 0.32f), CircleShape),
                            contentAlignment = Alignment.Center,
                        ) {
                            // AutoMirrored flips the arrow in right-to-left layouts.
                            Icon(
                                imageVector = Icons.AutoMirrored.Rounded.ArrowForward,
                                contentDescription = null,
                                tint = Color.White,
                                modifier = Modifier.size(16.dp),
                            )
                        }
                        // Space between the arrow circle and the label.
                        Spacer(modifier = Modifier.width(10.dp))
                        // The button label, shown only when not loading.
                        Text(
                            text = "Sign In",
                            color = Color.White,
                            fontSize = 17.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = glyderPoppins,
                        )
                    }
                }
            }

            // Space between the sign-in button and the privacy link.
            Spacer(modifier = Modifier.height(14.dp))

            // ── Privacy Policy Link ───────────────────────────────────────
            Row(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A decorative icon placed before the link, with no accessibility label.
                Icon(
                    imageVector = Icons.Rounded.AdminPanelSettings,
                    contentDescription = null,
                    tint = GlyderColors.iconMuted,
                    modifier = Modifier.size(16.dp),
                )
                // Gap between the icon and the link text.
                Spacer(modifier = Modifier.width(5.dp))
                // Only the underlined text opens the privacy policy; the icon next to it is not
                // clickable.
                Text(
                    text = "Privacy Policy",
                    modifier = Modifier.clickable(onClick = onPrivacyPolicyClick),
                    color = GlyderColors.linkTeal,
                    fontSize = 12.sp,
                    fontFamily = glyderPoppins,
                    textDecoration = TextDecoration.Underline,
                )
            }
        }
    }
}

/**
 * A shared single-line field for both card inputs. The caller picks the keyboard type, the masking
 * and the error flag, and this function applies one common look.
 */
@Composable
private fun GlyderBundleInputField(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    leadingIcon: @Composable () -> Unit,
    trailingIcon: @Composable () -> Unit,
    keyboardType: KeyboardType,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    isError: Boolean = false,
) {
    // The default indicator line is made transparent for every state, so the 1dp rounded border is
    // the only outline, and it turns red when isError is true. The container color is the same in
    // every state, so focus and error do not change the fill. The fixed 56dp height depends on
    // singleLine being true.
    TextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .border(
                width = 1.dp,
                color = if (isError) GlyderColors.errorRed else GlyderColors.inputBorder,
                shape = RoundedCornerShape(15.dp),
            ),
        textStyle = LocalTextStyle.current.copy(
            color = GlyderColors.textPrimary,
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = glyderPoppins,
            lineHeight = 20.sp,
        ),
        placeholder = {
            Text(
                text = placeholder,
                color = GlyderColors.placeholderText,
                fontSize = 14.sp,
                fontFamily = glyderPoppins,
                lineHeight = 20.sp,
                maxLines = 1,
            )
        },
        leadingIcon = leadingIcon,
        trailingIcon = trailingIcon,
        isError = isError,
        visualTransformation = visualTransformation,
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
        singleLine = true,
        shape = RoundedCornerShape(15.dp),
        colors = TextFieldDefaults.colors(
            focusedContainerColor = GlyderColors.inputBackground,
            unfocusedContainerColor = GlyderColors.inputBackground,
            disabledContainerColor = GlyderColors.inputBackground,
            errorContainerColor = GlyderColors.inputBackground,
            cursorColor = GlyderColors.glyderRoyalBlue,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
            errorIndicatorColor = Color.Transparent,
        ),
    )
}

/**
 * A gradient circle with a health shield icon. The icon is scaled to 62% of the circle, so 44dp
 * gives about 27.3dp and 36dp gives about 22.3dp.
 */
@Composable
private fun MedicalShieldIcon(size: Dp) {
    // The clip comes before the background, so the linear gradient fills only the circle.
    Box(
        modifier = Modifier
            .size(size)
            .clip(CircleShape)
            .background(
                Brush.linearGradient(
                    listOf(
                        Color(0xFF20D5CB),
                        Color(0xFF2276D7),
                    ),
                ),
            ),
        contentAlignment = Alignment.Center,
    ) {
        // White icon centered by the Box's contentAlignment, with no accessibility label.
        Icon(
            imageVector = Icons.Rounded.HealthAndSafety,
            contentDescription = null,
            tint = Color.White,
            modifier = Modifier.size(size * 0.62f),
        )
    }
}

/**
 * Styles the system bars for this screen: a transparent status bar with light icons over the
 * background image, and a nav bar in the surface color with dark icons.
 */
@Composable
private fun ConfigureLoginSystemBars() {
    // The view is used to reach the host activity's window and to build the insets controller.
    val view = LocalView.current
    // In edit mode (previews and layout tools) there is no real activity window, so the function
    // stops before registering any effects.
    if (view.isInEditMode) return

    // SideEffect runs after each successful composition, so the bar settings are applied again if
    // anything else changed them in the meantime.
    SideEffect {
        // The cast needs the view's context to be a ComponentActivity. If it is any other context,
        // the window is null and the effect exits without changing anything.
        val window = (view.context as? ComponentActivity)?.window?.apply {
            // A transparent status bar lets the full-screen background image show behind it.
            statusBarColor = Color.Transparent.toArgb()
            // The navigation bar uses a solid color from the theme instead of showing the image.
            navigationBarColor = GlyderColors.navBarSurface.toArgb()
        } ?: return@SideEffect
        // The insets controller sets bar icon appearance in a way that works across API levels.
        val controller = WindowCompat.getInsetsController(window, view)
        // false means light icons on the status bar, which stay readable over the dark image.
        controller.isAppearanceLightStatusBars = false
        // true means dark icons on the navigation bar, to suit its light surface color.
        controller.isAppearanceLightNavigationBars = true
    }

    // Keyed on Unit, so the effect is registered once and its cleanup runs only when the screen
    // leaves composition.
    DisposableEffect(Unit) {
        // Runs when the login screen is removed from the UI.
        onDispose {
            // Repeats the same ComponentActivity lookup and exits quietly if no window is found.
            val window = (view.context as? ComponentActivity)?.window ?: return@onDispose
            // Leaves the navigation bar with dark icons after this screen is gone.
            WindowCompat.getInsetsController(window, view).isAppearanceLightNavigationBars = true
        }
    }
}

/**
 * Preview at a 390 by 844 dp phone size. Local remember state stands in for the caller, so typing
 * and toggling work in interactive preview. The system-bar effect is skipped here because of the
 * edit-mode check.
 */
@Preview(
    name = "Glyder Login · Bundle Match",
    widthDp = 390,
    heightDp = 844,
    showSystemUi = true,
)
@Composable
private fun GlyderLoginBundlePreview() {
    // Wraps the screen in the app theme so theme lookups resolve as they do at runtime.
    MyApplicationTheme {
        // Holds the mobile text so the field can be edited in the preview.
        var mobile by remember { mutableStateOf("") }
        // Holds the access code text for the preview.
        var accessCode by remember { mutableStateOf("") }
        // Starts checked; each tap flips it through the inverted callback built in
        // GlyderLoginScreen.
        var remember by remember { mutableStateOf(true) }

        // The remaining callbacks are empty and isLoading is fixed at false, so the preview always
        // shows the idle button.
        GlyderLoginScreen(
            mobile = mobile,
            onMobileChange = { mobile = it },
            accessCode = accessCode,
            onAccessCodeChange = { accessCode = it },
            rememberMe = remember,
            onRememberMeChange = { remember = it },
            isLoading = false,
            onSignInClick = {},
            onForgotPasswordClick = {},
            onPrivacyPolicyClick = {},
        )
    }
}
