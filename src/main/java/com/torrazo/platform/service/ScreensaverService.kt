/*
 * Shows Compose content as a dream, wiring its own lifecycle owner into the dream's window.
 */
package com.torrazo.platform.service

import android.service.dreams.DreamService
import androidx.compose.ui.platform.ComposeView

/**
 * The screensaver: a full-screen dream showing ScreensaverScreen.
 */
class ScreensaverService : DreamService() {
    private val owner = ComposeViewOwner()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Full screen hides the system bars while the dream shows.
        isFullscreen = true
        // This comes before setContentView so the ComposeView finds its owners when it attaches
        // and composes.
        owner.attachTo(window.decorView)
        setContentView(ComposeView(this).apply {
            setContent(ComposableSingletonsScreensaverService.content)
        })
    }

    override fun onDestroy() {
        owner.destroy()
        super.onDestroy()
    }
}
