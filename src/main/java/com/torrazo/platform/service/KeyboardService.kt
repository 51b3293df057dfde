/*
 * Hosts a Compose keyboard in the IME window, using its own lifecycle owner, and destroys that
 * owner with the service.
 */
package com.torrazo.platform.service

import android.inputmethodservice.InputMethodService
import android.view.View
import androidx.compose.ui.platform.ComposeView
import com.torrazo.platform.ui.MyKeyboardUI

/**
 * The on-screen keyboard: each key commits its label to the focused field.
 */
class KeyboardService : InputMethodService() {
    private val owner = ComposeViewOwner()

    override fun onCreateInputView(): View {
        // The owners must be on the IME window's decor view before the ComposeView attaches, or
        // composition cannot find them.
        owner.attachTo(window.window!!.decorView)
        return ComposeView(this).apply {
            setContent {
                // When no field is bound, the input connection is null and the key is ignored. A
                // cursor position of 1 puts the cursor after the committed text.
                MyKeyboardUI { key -> currentInputConnection?.commitText(key, 1) }
            }
        }
    }

    override fun onDestroy() {
        owner.destroy()
        super.onDestroy()
    }
}
