/*
 * Fills the whole screen with red and shows a fixed white message in the top-left corner, with no
 * input handling or state.
 */
package com.torrazo.platform.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.tv.material3.Text

@Composable
fun ScreensaverScreen() {
    Box(
        modifier = Modifier.fillMaxSize().background(Color.Red),
        contentAlignment = Alignment.TopStart
    ) {
        // Text has no width modifier, so centring only lines up the text within its own width.
        Text(
            text = "Screensaver Activated!",
            color = Color.White,
            textAlign = TextAlign.Center
        )
    }
}
