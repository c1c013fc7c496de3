/*
 * Builds the login screen's decorative top and bottom pieces in Jetpack Compose. MedicalHeroHeader
 * is the main entry: it stacks an illustration, a gradient scrim, faint icons, a logo column and a
 * location pin in one Box sized from the screen height. A single visible flag, flipped once
 * shortly after the header enters composition, drives three float animations, so the logo fades
 * and rises while the artwork fades in more slowly. The wordmark, shield badge, powered-by pill
 * and bottom image are standalone composables that can be placed elsewhere.
 */
package com.example.myapplication.ui.login

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.HealthAndSafety
import androidx.compose.material.icons.rounded.LocationOn
import androidx.compose.material.icons.rounded.MedicalServices
import androidx.compose.material.icons.rounded.Medication
import androidx.compose.material.icons.rounded.Route
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.myapplication.R
import com.example.myapplication.ui.theme.GlyderColors
import com.example.myapplication.ui.theme.glyderPoppins
import com.example.myapplication.ui.theme.glyderWordmark

import kotlinx.coroutines.delay

/**
 * heightFraction is a share of the whole screen height from the configuration, not of the parent's
 * space, so the header keeps the same height whatever container it sits in.
 */
@Composable
fun MedicalHeroHeader(
    modifier: Modifier = Modifier,
    heightFraction: Float = 0.38f
) {
    // Starting false makes each animateFloatAsState below begin at its hidden value, so flipping
    // the flag runs a real transition instead of snapping to the end state.
    var visible by remember { mutableStateOf(false) }
    // Keyed on Unit, so it runs once each time the header enters composition; recompositions do
    // not replay the entrance.
    LaunchedEffect(Unit) {
        delay(40)
        visible = true
    }
    // Reaches full opacity 500 ms after the flag flips.
    val logoAlpha by animateFloatAsState(
        targetValue = if (visible) 1f else 0f,
        animationSpec = tween(500),
        label = "logoAlpha"
    )
    // Read as dp in the Column's offset, so the logo block starts 12 dp lower and slides up to its
    // resting place over 500 ms.
    val logoSlide by animateFloatAsState(
        targetValue = if (visible) 0f else 12f,
        animationSpec = tween(500),
        label = "logoOffset"
    )
    // Runs 700 ms, so the illustration and location pin finish fading 200 ms after the logo.
    val artAlpha by animateFloatAsState(
        targetValue = if (visible) 1f else 0f,
        animationSpec = tween(700),
        label = "artAlpha"
    )
    // For example, an 800 dp tall screen with the default 0.38 gives a 304 dp header.
    val screenHeight = LocalConfiguration.current.screenHeightDp.dp
    val heroHeight = screenHeight * heightFraction

    // Children draw in declaration order, so the illustration is at the back, then the scrim, the
    // faint icons and the logo column, with the pin on top.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(heroHeight)
    ) {
        // Full-bleed illustration
        MedicalRepresentativeIllustration(
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .fillMaxWidth(0.58f)
                .fillMaxHeight(0.92f)
                .offset(x = 8.dp, y = 28.dp)
                .alpha(artAlpha * 0.95f)
        )
        // Drawn after the illustration, it darkens the left 62 percent from 28 percent deep blue
        // to transparent, behind the text column.
        Box(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .fillMaxWidth(0.62f)
                .fillMaxHeight()
                .background(
                    Brush.horizontalGradient(
                        colors = listOf(
                            GlyderColors.glyderDeepBlue.copy(alpha = 0.28f),
                            Color.Transparent
                        )
                    )
                )
        )
        // This 0.55 is fixed, not animated, and multiplies the icons' own tints: the 0.28 tint
        // ends near 0.15 effective opacity.
        DecorativeMedicalIcons(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = 56.dp, end = 12.dp)
                .alpha(0.55f)
        )
        // statusBarsPadding comes first, so the 18 dp top sits below the inset. The 140 dp end
        // padding keeps text clear of the icons on the right. offset and alpha come last, so they
        // move and fade the whole column as one.
        Column(
            modifier = Modifier
                .align(Alignment.TopStart)
                .statusBarsPadding()
                .padding(start = 22.dp, end = 140.dp, top = 18.dp)
                .offset(y = logoSlide.dp)
                .alpha(logoAlpha)
        ) {
            // The 14 dp bottom padding separates the shield from the wordmark.
            MedicalShieldIcon(modifier = Modifier.padding(bottom = 14.dp))
            GlyderLogo()
            Spacer(modifier = Modifier.height(12.dp))
            Text(
                text = "Welcome back · Sign in to continue",
                style = TextStyle(
                    color = GlyderColors.pureWhite.copy(alpha = 0.95f),
                    fontSize = 15.sp,
                    fontFamily = glyderPoppins,
                    fontWeight = FontWeight.Medium
                )
            )
        }
        // Tied to artAlpha rather than logoAlpha, so the pin appears on the artwork's slower 700
        // ms timing.
        Icon(
            imageVector = Icons.Rounded.LocationOn,
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = 72.dp, end = 28.dp)
                .size(40.dp)
                .alpha(artAlpha),
            tint = Color(0xFF22D9D2)
        )
    }
}

@Composable
fun GlyderLogo(modifier: Modifier = Modifier) {
    Column(modifier = modifier) {
        // The brush fills the glyphs with a left-to-right gradient that ends in white. The shadow
        // falls 3 px down with an 8 px blur.
        Text(
            text = "Glyder",
            style = TextStyle(
                brush = Brush.horizontalGradient(
                    listOf(
                        Color(0xFF1B3F8A),
                        Color(0xFF2F5BB5),
                        Color.White
                    )
                ),
                fontFamily = glyderWordmark,
                fontWeight = FontWeight.ExtraBold,
                fontStyle = FontStyle.Italic,
                fontSize = 48.sp,
                letterSpacing = (-0.8).sp,
                shadow = Shadow(
                    color = Color(0xFF073095).copy(alpha = 0.35f),
                    offset = Offset(0f, 3f),
                    blurRadius = 8f
                )
            )
        )
        // RoundedCornerShape(50) is a percent of the bar's size, so the 3 dp tall bar gets fully
        // round ends. clip precedes background so the fill takes that shape.
        Box(
            modifier = Modifier
                .padding(top = 2.dp)
                .width(70.dp)
                .height(3.dp)
                .clip(RoundedCornerShape(50))
                .background(GlyderColors.logoUnderline)
        )
    }
}

@Composable
fun MedicalShieldIcon(modifier: Modifier = Modifier) {
    // shadow precedes clip, so the 8 dp elevation is cast outside the circle instead of being cut
    // off. The border follows background, so the light ring stays visible over the gradient fill.
    Box(
        modifier = modifier
            .size(44.dp)
            .shadow(
                elevation = 8.dp,
                shape = CircleShape,
                ambientColor = Color.Black.copy(alpha = 0.18f)
            )
            .clip(CircleShape)
            .background(GlyderColors.shieldGradient)
            .border(
                width = 1.5.dp,
                color = Color(0xFFD5F6FF),
                shape = CircleShape
            ),
        contentAlignment = Alignment.Center
    ) {
        // The only element here with a contentDescription; the 26 dp glyph is centered in the 44
        // dp circle.
        Icon(
            imageVector = Icons.Rounded.HealthAndSafety,
            contentDescription = "Medical shield",
            modifier = Modifier.size(26.dp),
            tint = GlyderColors.pureWhite
        )
    }
}

@Composable
fun MedicalRepresentativeIllustration(
    modifier: Modifier = Modifier
) {
    // Static medical representative artwork
    Box(modifier = modifier) {
        // ContentScale.Fit keeps the drawable's aspect ratio inside whatever width and height
        // fraction the caller passes in.
        Image(
            painter = painterResource(id = R.drawable.login_hero_mr),
            contentDescription = "Medical representative field illustration",
            modifier = Modifier
                .fillMaxSize()
                .align(Alignment.BottomEnd),
            contentScale = ContentScale.Fit
        )
    }
}

@Composable
private fun DecorativeMedicalIcons(modifier: Modifier = Modifier) {
    // Right-aligned with 14 dp gaps, so the three glyphs of different sizes line up on their right
    // edges.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(14.dp),
        horizontalAlignment = Alignment.End
    ) {
        // Tints drop from 0.28 to 0.22 to 0.2 top to bottom, so each glyph is a little fainter
        // than the one above it.
        Icon(
            imageVector = Icons.Rounded.MedicalServices,
            contentDescription = null,
            modifier = Modifier.size(28.dp),
            tint = Color.White.copy(alpha = 0.28f)
        )
        Icon(
            imageVector = Icons.Rounded.Medication,
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = Color.White.copy(alpha = 0.22f)
        )
        Icon(
            imageVector = Icons.Rounded.Route,
            contentDescription = null,
            modifier = Modifier.size(26.dp),
            tint = Color.White.copy(alpha = 0.2f)
        )
    }
}

@Composable
fun PoweredByBadge(
    modifier: Modifier = Modifier,
    compact: Boolean = false
) {
    // compact shrinks the pill from 36 to 28 dp tall, the text from 11 to 10 sp and the side
    // padding from 14 to 12 dp.
    val height = if (compact) 28.dp else 36.dp
    val textSize = if (compact) 10.sp else 11.sp
    val paddingH = if (compact) 12.dp else 14.dp
    // Border and fill share the same 18 dp corner shape, and padding comes last, so it insets only
    // the text. Compact also softens the border to 0.85 alpha and raises the fill from 0.10 to
    // 0.12.
    Row(
        modifier = modifier
            .height(height)
            .border(
                1.dp,
                GlyderColors.badgeBorder.copy(alpha = if (compact) 0.85f else 1f),
                RoundedCornerShape(18.dp)
            )
            .background(
                Color.White.copy(alpha = if (compact) 0.12f else 0.10f),
                RoundedCornerShape(18.dp)
            )
            .padding(horizontal = paddingH),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The label and name sit side by side and share textSize; only color and weight set the
        // name apart.
        Text(
            text = "Powered by : ",
            style = TextStyle(
                color = GlyderColors.pureWhite.copy(alpha = 0.92f),
                fontSize = textSize,
                fontFamily = glyderPoppins,
                fontWeight = FontWeight.Medium
            )
        )
        Text(
            text = "Contoso Labs",
            style = TextStyle(
                color = GlyderColors.poweredAccent,
                fontSize = textSize,
                fontFamily = glyderPoppins,
                fontWeight = FontWeight.Bold
            )
        )
    }
}

@Composable
fun MedicalDecoration(modifier: Modifier = Modifier) {
    // The 48 dp side padding narrows the centered area, but the image is a fixed 160 by 96 dp box,
    // with Fit keeping the drawable's proportions inside it.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 48.dp),
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(id = R.drawable.login_bottom_medical),
            contentDescription = null,
            modifier = Modifier
                .width(160.dp)
                .height(96.dp),
            contentScale = ContentScale.Fit
        )
    }
}
