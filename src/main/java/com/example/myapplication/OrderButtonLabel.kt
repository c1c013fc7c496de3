/*
 * Draws the icon and text of a button label, and switches both on whether the product is already
 * in the cart.
 */
package com.example.myapplication

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

internal class OrderButtonLabel(private val inCart: Boolean) {
  @Composable
  fun RowScope.Content() {
    // The icon has no content description because the text beside it names the action; it shows
    // Edit when the product is in the cart and Add otherwise.
    Icon(
      imageVector = if (inCart) Icons.Default.Edit else Icons.Default.Add,
      contentDescription = null,
      modifier = Modifier.size(16.dp),
    )
    // Puts a 5 dp gap between the 16 dp icon and the label text.
    Spacer(modifier = Modifier.width(5.dp))
    Text(
      text = if (inCart) "Update" else "Add",
      fontWeight = FontWeight.Bold,
      style = MaterialTheme.typography.labelMedium,
    )
  }
}
