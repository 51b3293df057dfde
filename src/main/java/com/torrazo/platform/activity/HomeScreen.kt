/*
 * Draws one yellow text label, "home activity", as the home screen.
 */
package com.torrazo.platform.activity

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.tv.material3.Text

@Composable
fun HomeScreen() {
    Text("home activity", color = Color.Yellow)
}
