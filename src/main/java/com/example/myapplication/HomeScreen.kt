package com.example.myapplication

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AccountBalanceWallet
import androidx.compose.material.icons.rounded.AddShoppingCart
import androidx.compose.material.icons.rounded.Alarm
import androidx.compose.material.icons.rounded.Assessment
import androidx.compose.material.icons.rounded.AutoAwesome
import androidx.compose.material.icons.rounded.Autorenew
import androidx.compose.material.icons.rounded.Badge
import androidx.compose.material.icons.rounded.BarChart
import androidx.compose.material.icons.rounded.BusinessCenter
import androidx.compose.material.icons.rounded.Campaign
import androidx.compose.material.icons.rounded.CurrencyRupee
import androidx.compose.material.icons.rounded.Feedback
import androidx.compose.material.icons.rounded.Info
import androidx.compose.material.icons.rounded.Insights
import androidx.compose.material.icons.rounded.Inventory2
import androidx.compose.material.icons.rounded.LocalOffer
import androidx.compose.material.icons.rounded.MedicalServices
import androidx.compose.material.icons.rounded.Medication
import androidx.compose.material.icons.rounded.NewReleases
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material.icons.rounded.PinDrop
import androidx.compose.material.icons.rounded.Receipt
import androidx.compose.material.icons.rounded.Storefront
import androidx.compose.material.icons.rounded.TrackChanges
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.myapplication.ui.GpsLiveStatusCard
import com.example.myapplication.ui.theme.GradientHomeEnd
import com.example.myapplication.ui.theme.GradientHomeStart
import com.example.myapplication.ui.theme.TextPrimary
import com.example.myapplication.ui.theme.TextSecondary
import kotlinx.coroutines.launch

// Three sections of tiles: the first carries the material, payment-due and wallet badges, the
// second the announcement ("notif_options") and reminder ("favourites") badges.
private val HomeWorkTiles = listOf(
    DashboardTile("orders", "New Order", Icons.Rounded.AddShoppingCart, Color(0xFF0D9488), "Book an order"),
    DashboardTile("order_list", "Orders", Icons.Rounded.Receipt, Color(0xFF2563EB), "Track orders"),
    DashboardTile("payment_due", "Payment Due", Icons.Rounded.CurrencyRupee, Color(0xFF059669), "Unpaid invoices"),
    DashboardTile("drawer", "Cash Wallet", Icons.Rounded.AccountBalanceWallet, Color(0xFFF59E0B), "Cash & cheques"),
    DashboardTile("material_summary", "Materials", Icons.Rounded.Inventory2, Color(0xFF4F46E5), "Stock & FOC"),
    DashboardTile("sample_give", "Samples", Icons.Rounded.Medication, Color(0xFFDB2777), "Give samples"),
    DashboardTile("product_return", "Returns", Icons.Rounded.Autorenew, Color(0xFFEA580C), "Product return"),
    DashboardTile("customers", "Customers", Icons.Rounded.Storefront, Color(0xFF0891B2), "Register & edit"),
    DashboardTile("doctors", "Doctors", Icons.Rounded.MedicalServices, Color(0xFFDC2626), "Register & edit"),
    DashboardTile("visit", "Mark Visit", Icons.Rounded.PinDrop, Color(0xFF7C3AED), "Log a visit"),
)
private val HomeUpdateTiles = listOf(
    DashboardTile("notif_options", "Announcements", Icons.Rounded.Campaign, Color(0xFFE11D48), "From the office"),
    DashboardTile("favourites", "Reminders", Icons.Rounded.Alarm, Color(0xFFF97316), "Due today"),
    DashboardTile("new_features", "What's New", Icons.Rounded.NewReleases, Color(0xFF6366F1), "New features"),
    DashboardTile("hr_portal", "HR Portal", Icons.Rounded.Badge, Color(0xFF0F766E), "Attendance & leave"),
    DashboardTile("complaints", "Complaints", Icons.Rounded.Feedback, Color(0xFFB45309), "& suggestions"),
    DashboardTile("business_request", "Requests", Icons.Rounded.BusinessCenter, Color(0xFF475569), "Business request"),
)
private val HomeInsightTiles = listOf(
    DashboardTile("analytics", "Analytics", Icons.Rounded.Insights, Color(0xFF2563EB), "Your numbers"),
    DashboardTile("reports", "Reports", Icons.Rounded.Assessment, Color(0xFF0D9488), "Summaries"),
    DashboardTile("target", "Target", Icons.Rounded.TrackChanges, Color(0xFFDC2626), "Achievement"),
    DashboardTile("monthly_sales", "Monthly Sales", Icons.Rounded.BarChart, Color(0xFF059669), "Trend"),
    DashboardTile("product_info", "Product Info", Icons.Rounded.Info, Color(0xFF0891B2), "Search products"),
    DashboardTile("showcase", "Showcase", Icons.Rounded.AutoAwesome, Color(0xFF7C3AED), "Medicine showcase"),
    DashboardTile("rates", "Rates", Icons.Rounded.LocalOffer, Color(0xFFEA580C), "Product rates"),
    DashboardTile("profile", "Profile", Icons.Rounded.Person, Color(0xFF6366F1), "You"),
)

/**
 * The signed-in home: the employee's photo and the tile rows with their badges, which refresh
 * each time home is shown. Selecting a tile hands its id to onSelect.
 */
@Composable
fun HomeScreen(employeeId: String, token: String, onSelect: (String) -> Unit) {
    val selectedTileId = remember { mutableStateOf<String?>(null) }
    val materialUnreceivedCount = remember { mutableIntStateOf(0) }
    val announcementUnreadCount = remember { mutableIntStateOf(0) }
    val paymentDueUnpaidCount = remember { mutableIntStateOf(0) }
    val reminderTodayPendingCount = remember { mutableIntStateOf(0) }
    val walletNeedsBell = remember { mutableStateOf(false) }
    val homePhotoPath = remember { mutableStateOf(sharedProfilePhotoPath) }
    val tilesShown = remember { mutableStateOf(false) }
    val tileAlpha = animateFloatAsState(if (tilesShown.value) 1f else 0f, tween(350), label = "tileAlpha")
    val currentOnSelect by rememberUpdatedState(onSelect)
    val workRows = remember { HomeWorkTiles.chunked(3) }
    val updateRows = remember { HomeUpdateTiles.chunked(3) }
    val insightRows = remember { HomeInsightTiles.chunked(3) }

    LaunchedEffect(employeeId, token) {
        tilesShown.value = true
        launchHomeBadgeRefreshes(
            employeeId, token, materialUnreceivedCount, announcementUnreadCount,
            paymentDueUnpaidCount, reminderTodayPendingCount, walletNeedsBell,
        )
        launch { refreshHomePhoto(employeeId, token, homePhotoPath) }
    }
    // The tile handlers store the id; it is handed on once and cleared.
    LaunchedEffect(selectedTileId.value) {
        val id = selectedTileId.value ?: return@LaunchedEffect
        selectedTileId.value = null
        currentOnSelect(id)
    }

    LazyColumn(
        Modifier.fillMaxSize().background(Brush.verticalGradient(listOf(GradientHomeStart, GradientHomeEnd))).statusBarsPadding(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        item {
            Row(Modifier.clickable { selectedTileId.value = "profile" }, verticalAlignment = Alignment.CenterVertically) {
                ProfilePhoto(homePhotoPath.value, Modifier.size(52.dp))
                Spacer(Modifier.width(12.dp))
                Column {
                    Text("Welcome back", color = TextSecondary, fontSize = 13.sp)
                    Text(employeeId, color = TextPrimary, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                }
            }
        }
        item { GpsLiveStatusCard() }
        item { HomeSectionTitle("Field work") }
        items(workRows.size, contentType = HomeScreenItemsContentType(HomeScreenItemsDefaultContentType, workRows)) { i ->
            HomeWorkTilesItemContent(
                workRows, selectedTileId, tileAlpha, materialUnreceivedCount, paymentDueUnpaidCount, walletNeedsBell,
            )(this, i)
        }
        item { HomeSectionTitle("Updates & HR") }
        items(updateRows.size, contentType = HomeScreenItemsContentType(HomeScreenItemsDefaultContentType, updateRows)) { i ->
            HomeUpdateTilesItemContent(updateRows, selectedTileId, tileAlpha, announcementUnreadCount, reminderTodayPendingCount)(this, i)
        }
        item { HomeSectionTitle("Insights & products") }
        items(insightRows.size, contentType = HomeScreenItemsContentType(HomeScreenItemsDefaultContentType, insightRows)) { i ->
            HomeTileItemContent(insightRows, selectedTileId, tileAlpha)(this, i)
        }
    }
}

@Composable
private fun HomeSectionTitle(title: String) {
    Text(title, color = TextSecondary, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
}
