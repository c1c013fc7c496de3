package com.example.myapplication

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.NotificationsActive
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.myapplication.ui.theme.SurfaceCard
import com.example.myapplication.ui.theme.TextPrimary
import com.example.myapplication.ui.theme.TextSecondary

internal fun readTileAlpha(tileAlpha: State<Float>): Float = tileAlpha.value

internal fun readWalletNeedsBell(walletNeedsBell: MutableState<Boolean>): Boolean = walletNeedsBell.value

/** One row of home tiles; a tile shows its badge count when above 0 and a bell when it needs attention. */
@Composable
internal fun HomeTileRow(
    tiles: List<DashboardTile>,
    alpha: Float,
    onSelect: (String) -> Unit,
    badges: Map<String, Int> = emptyMap(),
    needsAttentionTileIds: Set<String> = emptySet(),
) {
    Row(Modifier.fillMaxWidth().alpha(alpha), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        tiles.forEach { tile ->
            Box(
                Modifier
                    .weight(1f)
                    .height(112.dp)
                    .clip(RoundedCornerShape(18.dp))
                    .background(SurfaceCard)
                    .clickable { onSelect(tile.id) }
                    .padding(10.dp)
            ) {
                Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                    Box(
                        Modifier.size(44.dp).clip(CircleShape).background(tile.backgroundColor.copy(alpha = 0.15f)),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(tile.icon, contentDescription = null, tint = tile.backgroundColor, modifier = Modifier.size(24.dp))
                    }
                    Spacer(Modifier.height(8.dp))
                    Text(tile.title, color = TextPrimary, fontSize = 13.sp, fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center, maxLines = 2)
                    tile.subtitle?.let { Text(it, color = TextSecondary, fontSize = 10.sp, textAlign = TextAlign.Center, maxLines = 1) }
                }
                val count = badges[tile.id] ?: 0
                if (count > 0) {
                    Text(
                        if (count > 99) "99+" else count.toString(),
                        color = Color.White,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.align(Alignment.TopEnd).clip(CircleShape).background(Color(0xFFE11D48))
                            .padding(horizontal = 7.dp, vertical = 2.dp)
                    )
                } else if (tile.id in needsAttentionTileIds) {
                    Icon(
                        Icons.Rounded.NotificationsActive,
                        contentDescription = "Needs attention",
                        tint = Color(0xFFE11D48),
                        modifier = Modifier.align(Alignment.TopEnd).size(20.dp)
                    )
                }
            }
        }
        // A short last row keeps its tiles the same width as the others.
        repeat(3 - tiles.size) { Spacer(Modifier.weight(1f)) }
    }
}
