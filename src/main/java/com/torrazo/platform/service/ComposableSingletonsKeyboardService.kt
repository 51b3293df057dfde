package com.torrazo.platform.service

import androidx.compose.runtime.Composable
import com.torrazo.platform.ui.MyKeyboardUI

object ComposableSingletonsKeyboardService {

    var content: @Composable () -> Unit = @Composable { MyKeyboardUI {} }
        internal set
}
