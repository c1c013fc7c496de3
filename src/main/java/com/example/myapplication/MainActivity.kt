/*
 * Hosts the Compose UI. The activity draws edge to edge, keeps the window fixed when the keyboard
 * shows, and renders App inside GlyderTheme.
 */
package com.example.myapplication

import android.os.Bundle
import android.view.WindowManager

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge

import com.example.myapplication.ui.theme.GlyderTheme

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content reaches behind the system bars, so App has to apply the inset padding
        // itself.
        enableEdgeToEdge()
        // The window is neither resized nor panned when the keyboard opens.
        window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
        )
        setContent {
            GlyderTheme {
                App()
            }
        }
    }
}
