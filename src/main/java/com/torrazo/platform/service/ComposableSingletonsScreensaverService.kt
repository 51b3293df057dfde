package com.torrazo.platform.service

import androidx.compose.runtime.Composable
import com.torrazo.platform.ui.ScreensaverScreen

object ComposableSingletonsScreensaverService {


    val content: @Composable (() -> Unit) = @Composable {
        ScreensaverScreen()
    }
}
