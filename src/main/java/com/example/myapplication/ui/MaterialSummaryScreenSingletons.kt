/*
 * Holds seven lambdas for the summary screen, each built once with the object and reused across
 * compositions. Three are RowScope labels that suit button content, one is a LazyItemScope spacer
 * for list items, and three are icons with no receiver that suit icon slots.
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.example.myapplication.ui.theme.textMuted

// Stateless composable lambdas shared by MaterialSummaryScreen.
internal object MaterialSummaryScreenSingletons {
  /**
   * This is a separate instance from the order-list backIcon, so a change to one leaves the other
   * as it is.
   */
  internal val backIcon: @Composable () -> Unit = 
      { Icon(      modifier = Modifier,     imageVector = Icons.AutoMirrored.Filled.ArrowBack,     contentDescription = "Back",     tint = Color.White   )  } 

  /**
   * The description text is what accessibility services read for this list icon.
   */
  internal val ordersIcon: @Composable () -> Unit = 
      { Icon(      modifier = Modifier,     imageVector = Icons.AutoMirrored.Filled.List,     contentDescription = "DISP & FOC orders",     tint = Color.White   )  } 

  internal val retryLabel: @Composable RowScope.() -> Unit = 
      { Text(      text = "Retry"    ) }

  /**
   * This gap is 12 dp, which is 4 dp less than the order-list spacer.
   */
  internal val listSpacer: @Composable LazyItemScope.() -> Unit = 
      { Spacer(      modifier = Modifier      .height(12.dp)   )  } 

  /**
   * maxLines = 1 keeps the label on one line inside a narrow button.
   */
  internal val cancelLabel: @Composable RowScope.() -> Unit = 
      { Text(      text = "Cancel",     maxLines = 1    ) }

  /**
   * The bold weight sets Confirm apart from the plain Cancel label, and it is also held to one
   * line.
   */
  internal val confirmLabel: @Composable RowScope.() -> Unit = 
      { Text(      text = "Confirm",     fontWeight = FontWeight.Bold,     maxLines = 1   )  } 

  /**
   * This is the only icon here with an explicit size (18 dp). It is tinted with the theme's
   * textMuted instead of white.
   */
  internal val clearIcon: @Composable () -> Unit = 
      { Icon(      imageVector = Icons.Filled.Close,     contentDescription = "Clear",     modifier = Modifier      .size(18.dp),    tint = textMuted   )  } 

}
