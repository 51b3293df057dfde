/*
 * A stateless composable that shows one yellow TV-material text label.
 */
package com.torrazo.platform.activity

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.tv.material3.Text

@Composable
fun Notification() {
    Text("notification activity", color = Color.Yellow)
}
