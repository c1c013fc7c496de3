/*
 * Keeps three composable lambdas as vals of a singleton object, so each is built once with the
 * object and the same instance is reused on every composition. The receiver types decide where
 * each one fits.
 */
@file:Suppress(
    "ClassName",
    "FunctionName",
    "PrivatePropertyName",
    "PropertyName",
    "RedundantVisibilityModifier",
    "LocalVariableName",
    "RemoveRedundantQualifierName",
    "unused"
)

package com.example.myapplication.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// Stateless composable lambdas shared by MaterialOrderListScreen.
internal object MaterialOrderListScreenSingletons {
  /**
   * The plain Modifier adds nothing to layout. "Back" is the label that accessibility services
   * read for this icon.
   */
  internal val backIcon: @Composable () -> Unit = 
      { Icon(      modifier = Modifier,     imageVector = Icons.AutoMirrored.Filled.ArrowBack,     contentDescription = "Back",     tint = Color.White   )  } 

  /**
   * The LazyItemScope receiver lets this be passed straight as the content of a lazy list item,
   * where it adds a 16 dp vertical gap.
   */
  internal val listSpacer: @Composable LazyItemScope.() -> Unit = 
      { Spacer(      modifier = Modifier      .height(16.dp)   )  } 

  /**
   * The RowScope receiver matches the content slot of Material3 buttons, which lay out their
   * children in a Row.
   */
  internal val retryLabel: @Composable RowScope.() -> Unit = 
      { Text(      text = "Retry"    ) }

}
