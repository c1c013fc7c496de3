package com.example.myapplication.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocationOff
import androidx.compose.material.icons.filled.MyLocation
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.myapplication.location.GpsLiveStatus
import com.example.myapplication.location.TravelTrackingService
import com.example.myapplication.ui.theme.PrimaryTeal
import com.example.myapplication.ui.theme.SurfaceCard
import com.example.myapplication.ui.theme.TextPrimary
import com.example.myapplication.ui.theme.TextSecondary
import java.util.Locale

/** While on duty: whether the tracking service gets GPS, and today's travelled km. */
@Composable
fun GpsLiveStatusCard() {
    val state = GpsLiveStatus.state.collectAsState().value
    val context = LocalContext.current
    if (!TravelTrackingService.isDutyTrackingActive(context)) return
    val status = when {
        !state.locationServicesEnabled -> "GPS is off — turn on Location"
        !state.receivingFreshGps -> "Waiting for GPS fix"
        else -> "On duty — GPS active"
    }
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = SurfaceCard)
    ) {
        Row(Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(
                imageVector = if (state.needsAttention) Icons.Filled.LocationOff else Icons.Filled.MyLocation,
                contentDescription = null,
                tint = if (state.needsAttention) Color(0xFFDC2626) else PrimaryTeal
            )
            Spacer(Modifier.width(12.dp))
            Column {
                Text(status, color = TextPrimary, fontWeight = FontWeight.SemiBold)
                Text(
                    "Today: %.1f km".format(Locale.US, TravelTrackingService.getTodayKm(context)),
                    color = TextSecondary,
                    fontSize = 13.sp
                )
            }
        }
    }
}
