package com.example.myapplication

import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import com.example.myapplication.api.AuthService
import com.example.myapplication.ui.theme.PrimaryTeal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request

/** The signed-in employee's photo path as last loaded or uploaded, shared by home and profile. */
var sharedProfilePhotoPath: String? = null

/** The server's stand-in picture for an employee without a photo ("default…", "…placeholder…"). */
internal fun isPlaceholderProfilePhoto(path: String): Boolean {
    val name = path.substringAfterLast('/').lowercase()
    return name.startsWith("default") || "placeholder" in name
}

/** Fetches a photo path (relative to IMAGE_BASE_URL, or a full URL) and decodes it; null when it can't. */
internal fun loadProfilePhotoBitmap(path: String): ImageBitmap? {
    val url = if (path.startsWith("http")) path else AuthService.IMAGE_BASE_URL + path.trimStart('/')
    return AuthService.httpClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
        if (!response.isSuccessful) null
        else response.body?.bytes()?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }?.asImageBitmap()
    }
}

/** A round photo, or a person icon while there is none or it fails to load (then photoLoadFailed is set). */
@Composable
internal fun ProfilePhoto(path: String?, modifier: Modifier, photoLoadFailed: MutableState<Boolean>? = null) {
    val bitmap by produceState<ImageBitmap?>(null, path) {
        val usable = path?.takeIf { it.isNotBlank() && !isPlaceholderProfilePhoto(it) }
        value = usable?.let { withContext(Dispatchers.IO) { runCatching { loadProfilePhotoBitmap(it) }.getOrNull() } }
        photoLoadFailed?.value = usable != null && value == null
    }
    Box(modifier.clip(CircleShape).background(PrimaryTeal.copy(alpha = 0.15f)), contentAlignment = Alignment.Center) {
        val image = bitmap
        if (image != null) {
            Image(image, contentDescription = "Profile photo", contentScale = ContentScale.Crop, modifier = modifier)
        } else {
            Icon(Icons.Rounded.Person, contentDescription = null, tint = PrimaryTeal)
        }
    }
}
