/*
 * One yellow TV-material text label, which ScreensTest finds by its exact text.
 */
package com.torrazo.platform.activity

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.tv.material3.Text

@Composable
fun OTAScreen() {
    Text("ota activity", color = Color.Yellow)
}
