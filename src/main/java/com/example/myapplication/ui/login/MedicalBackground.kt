/*
 * Paints a decorative full-screen background onto one Compose Canvas, stacking translucent layers
 * in call order so that later shapes sit on top of earlier ones. The stack is a base fill, three
 * radial blooms, curved planes along the top, three mid ribbons, three bottom waves, dot grids and
 * a dashed stroke. Every coordinate is a fraction of the canvas width or height, so the layout
 * stretches with the screen. Only the dot spacing, dot size and stroke width are fixed in dp. Two
 * private DrawScope helpers build the repeated ribbon and dot-grid shapes from their parameters.
 */
package com.example.myapplication.ui.login

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import com.example.myapplication.ui.theme.GlyderColors

@Composable
fun MedicalBackground(modifier: Modifier = Modifier) {
    // fillMaxSize is chained after the caller's modifier, so the canvas asks for all the space its
    // parent allows, whatever modifier is passed.
    Canvas(modifier = modifier.fillMaxSize()) {
        val width = size.width
        val height = size.height

        // Drawn first, so every later layer is blended over this fill.
        drawRect(GlyderColors.ScreenGradient)

        // Overlapping soft light blooms
        drawCircle(
            brush = Brush.radialGradient(
                colors = listOf(Color.White.copy(alpha = 0.14f), Color.Transparent),
                center = Offset(width * 0.18f, height * 0.12f),
                radius = width * 0.55f
            ),
            radius = width * 0.55f,
            center = Offset(width * 0.18f, height * 0.12f)
        )
        // The gradient radius equals the circle radius, so the colour fades to transparent exactly
        // at the circle's edge. Both are scaled by width only, so the blooms stay round on tall
        // screens.
        drawCircle(
            brush = Brush.radialGradient(
                colors = listOf(GlyderColors.GlyderElectricPurple.copy(alpha = 0.18f), Color.Transparent),
                center = Offset(width * 0.88f, height * 0.28f),
                radius = width * 0.48f
            ),
            radius = width * 0.48f,
            center = Offset(width * 0.88f, height * 0.28f)
        )
        drawCircle(
            brush = Brush.radialGradient(
                colors = listOf(GlyderColors.GlyderAqua.copy(alpha = 0.12f), Color.Transparent),
                center = Offset(width * 0.7f, height * 0.88f),
                radius = width * 0.42f
            ),
            radius = width * 0.42f,
            center = Offset(width * 0.7f, height * 0.88f)
        )

        // Top-left triangular planes (dark + light blue ribbons)
        val navyTriangle = Path().apply {
            moveTo(0f, 0f)
            lineTo(width * 0.52f, 0f)
            // Curves from the top edge back to the left edge at 22% of the height, and close()
            // joins that point to the origin, leaving a wedge in the top-left corner.
            cubicTo(width * 0.4f, height * 0.08f, width * 0.18f, height * 0.14f, 0f, height * 0.22f)
            close()
        }
        drawPath(navyTriangle, GlyderColors.GlyderNavy.copy(alpha = 0.28f))

        val lightBluePlane = Path().apply {
            moveTo(0f, height * 0.18f)
            // The top edge runs from 18% of the height at the left to 14% at the right. The curve
            // below returns from 34% to 36%, forming a band across the full width.
            cubicTo(width * 0.25f, height * 0.1f, width * 0.55f, height * 0.24f, width, height * 0.14f)
            lineTo(width, height * 0.34f)
            cubicTo(width * 0.62f, height * 0.42f, width * 0.28f, height * 0.3f, 0f, height * 0.36f)
            close()
        }
        drawPath(lightBluePlane, GlyderColors.GlyderRoyalBlue.copy(alpha = 0.34f))

        val cornerBlue = Path().apply {
            moveTo(width * 0.45f, 0f)
            lineTo(width, 0f)
            lineTo(width, height * 0.42f)
            // The curve ends at the starting point on the top edge, so the filled region hugs the
            // top-right corner.
            cubicTo(width * 0.82f, height * 0.3f, width * 0.62f, height * 0.18f, width * 0.45f, 0f)
            close()
        }
        drawPath(cornerBlue, GlyderColors.GlyderLightBlue.copy(alpha = 0.18f))

        // Mid overlapping ribbons (aqua, cyan, purple)
        drawMidWave(height, width, 0.34f, 0.035f, GlyderColors.WaveAqua, 0.82f)
        // Each later ribbon starts 0.03 of the height lower, with a smaller amplitude and alpha.
        // On a 1000 px tall canvas the baselines fall at 340, 370 and 400 px.
        drawMidWave(height, width, 0.37f, 0.03f, GlyderColors.WaveCyan, 0.78f)
        drawMidWave(height, width, 0.4f, 0.028f, GlyderColors.WavePurple, 0.72f)

        // Bottom mountain waves (teal back)
        val teal = Path().apply {
            // All three bottom waves have this shape: up the left edge, a curve across, then down
            // and back along the bottom. They are drawn back to front, with their left tops at
            // 78%, 84% and 90% of the height.
            moveTo(0f, height)
            lineTo(0f, height * 0.78f)
            cubicTo(width * 0.28f, height * 0.72f, width * 0.55f, height * 0.86f, width, height * 0.76f)
            lineTo(width, height)
            close()
        }
        drawPath(teal, GlyderColors.WaveBottomAqua.copy(alpha = 0.55f))

        // Cyan mid wave
        val cyan = Path().apply {
            moveTo(0f, height)
            lineTo(0f, height * 0.84f)
            cubicTo(width * 0.32f, height * 0.78f, width * 0.62f, height * 0.92f, width, height * 0.82f)
            lineTo(width, height)
            close()
        }
        drawPath(cyan, GlyderColors.WaveBottomCyan.copy(alpha = 0.45f))

        // Purple lower wave
        val purple = Path().apply {
            moveTo(0f, height)
            lineTo(0f, height * 0.9f)
            cubicTo(width * 0.4f, height * 0.86f, width * 0.7f, height * 0.96f, width, height * 0.88f)
            lineTo(width, height)
            close()
        }
        drawPath(purple, GlyderColors.WaveBottomPurple.copy(alpha = 0.4f))

        // Dot grids
        drawDotGrid(width * 0.78f, height * 0.06f, columns = 4, rows = 6)
        drawDotGrid(width * 0.08f, height * 0.88f, columns = 3, rows = 4)
        drawDotGrid(width * 0.82f, height * 0.9f, columns = 3, rows = 3)

        // Dashed accent
        val dash = Path().apply {
            moveTo(width * 0.62f, height * 0.1f)
            cubicTo(width * 0.72f, height * 0.16f, width * 0.78f, height * 0.12f, width * 0.88f, height * 0.18f)
        }
        // The dash intervals of 8 on and 10 off are in pixels, not dp, so dash length does not
        // scale with screen density the way the 2 dp stroke width does.
        drawPath(
            path = dash,
            color = Color.White.copy(alpha = 0.75f),
            style = Stroke(
                width = 2.dp.toPx(),
                pathEffect = PathEffect.dashPathEffect(floatArrayOf(8f, 10f), 0f)
            )
        )

    }
}

/**
 * Builds a closed band. The top edge is two cubic segments that swing above and below the
 * baseline, and the bottom edge is 4–9% of the height lower. For yFraction 0.34, amplitude 0.035
 * and height 1000, the first control points sit at 305 and 375 px. The top edge meets the baseline
 * again at 340 px at 72% of the width. The bottom edge runs from 420 px on the right to 430 px on
 * the left.
 */
private fun DrawScope.drawMidWave(
    height: Float,
    width: Float,
    yFraction: Float,
    amplitude: Float,
    color: Color,
    alpha: Float
) {
    val path = Path().apply {
        moveTo(0f, height * yFraction)
        cubicTo(
            width * 0.22f,
            height * (yFraction - amplitude),
            width * 0.48f,
            height * (yFraction + amplitude),
            width * 0.72f,
            height * yFraction
        )
        cubicTo(
            width * 0.88f,
            height * (yFraction - amplitude * 0.6f),
            width * 0.96f,
            height * (yFraction + amplitude * 0.4f),
            width,
            height * yFraction
        )
        lineTo(width, height * (yFraction + 0.08f))
        cubicTo(
            width * 0.75f,
            height * (yFraction + 0.12f),
            width * 0.35f,
            height * (yFraction + 0.04f),
            0f,
            height * (yFraction + 0.09f)
        )
        close()
    }
    drawPath(path, color.copy(alpha = alpha))
}

private fun DrawScope.drawDotGrid(
    startX: Float,
    startY: Float,
    columns: Int,
    rows: Int
) {
    // A radius of 2 dp / 2 = 1 dp gives 2 dp dots on 6 dp centres, leaving 4 dp gaps. Four columns
    // span 18 dp from the first centre to the last.
    val spacing = 6.dp.toPx()
    val radius = 2.dp.toPx() / 2f
    // A rows or columns value of zero or less makes its range empty, so nothing is drawn.
    for (row in 0 until rows) {
        for (col in 0 until columns) {
            drawCircle(
                color = Color.White.copy(alpha = 0.45f),
                radius = radius,
                center = Offset(
                    startX + col * spacing,
                    startY + row * spacing
                )
            )
        }
    }
}
