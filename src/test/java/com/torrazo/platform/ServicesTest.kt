/*
 * Runs the keyboard and screensaver services in Robolectric with the binding steps the system
 * would normally perform. The keyboard test gives the IME a window token, binds an EditText's
 * input connection and shows the window, which builds the Compose keyboard. It then drives the
 * keyboard with remote keys and clicks. The screensaver test swaps in a dream manager that records
 * the dream-activity intent, attaches the dream, and launches that activity so the dream gets its
 * window.
 */
package com.torrazo.platform

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import android.os.IRemoteCallback
import android.os.Looper
import android.service.dreams.DreamActivity
import android.service.dreams.DreamService
import android.service.dreams.IDreamManager
import android.service.dreams.IDreamService
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethod
import android.widget.EditText
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.platform.app.InstrumentationRegistry
import com.torrazo.platform.service.KeyboardService
import com.torrazo.platform.service.ScreensaverService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

@RunWith(RobolectricTestRunner::class)
class ServicesTest {
    @get:Rule(order = 0)
    val compose = createEmptyComposeRule()

    @get:Rule(order = 1)
    val host = Host()

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun keyboardKeysTypeTheirLetterIntoTheFocusedField() {
        // A TV has no touch screen: its windows open out of touch mode.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
        // create runs onCreate only; the binding steps below stand in for the system.
        val keyboard = host.create(KeyboardService::class.java)
        val field = EditText(keyboard)
        @Suppress("DEPRECATION")
        val inputMethod = keyboard.onCreateInputMethodInterface() as InputMethod
        // As the system does on binding, the IME window gets its token (attachToken's window-context
        // step needs the system's window manager, which isn't here).
        val token = Binder()
        ReflectionHelpers.setField(keyboard, "mToken", token)
        ReflectionHelpers.callInstanceMethod<Unit>(
            keyboard.window, "setToken", ClassParameter.from(IBinder::class.java, token)
        )
        val editorInfo = EditorInfo()
        // After this, currentInputConnection is the field's connection, so committed keys land in
        // the EditText.
        inputMethod.startInput(field.onCreateInputConnection(editorInfo), editorInfo)
        // Showing the window calls onCreateInputView, which builds the Compose keyboard.
        keyboard.showWindow(true)

        // With the remote: Right moves from A to B, which shows its yellow outline, and OK types it.
        val view = (compose.onRoot().fetchSemanticsNode().root as ViewRootForTest).view
        // Key events go to the focused view, so the Compose root must hold focus for D-pad moves
        // to reach it.
        view.requestFocus()
        // Sends a full press and waits for idle, so focus moves and committed text have settled
        // before the next check.
        fun press(code: Int) {
            view.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
            view.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
            compose.waitForIdle()
        }
        press(KeyEvent.KEYCODE_DPAD_RIGHT)
        val b = compose.onNodeWithText("B").fetchSemanticsNode().boundsInRoot
        // Native graphics mode makes this draw real pixels instead of blanks.
        val screen = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
        // Scans the vertical line through B's center. The outline's top or bottom edge crosses it,
        // so any yellow pixel there shows the focus.
        assertTrue((0 until view.height).any { screen.getPixel(b.center.x.toInt(), it) == Color.YELLOW })
        press(KeyEvent.KEYCODE_DPAD_CENTER)
        assertEquals("B", field.text.toString())

        // Touch clicks add A then B, so the text becomes "B" + "A" + "B" = "BAB".
        compose.onNodeWithText("A").performClick()
        compose.onNodeWithText("B").performClick()
        assertEquals("BAB", field.text.toString())
    }

    @Test
    fun screensaverShowsItsScreen() {
        val dream = host.create(ScreensaverService::class.java)
        // Android binds the dream and attaches it; the dream manager starts its activity, which
        // hands its window to the dream.
        var dreamActivity: Intent? = null
        // Replaces the system dream manager, so the dream's request to start its activity is
        // recorded instead of sent.
        ReflectionHelpers.setField(dream, "mDreamManager", object : IDreamManager.Default() {
            override fun startDreamActivity(intent: Intent) {
                dreamActivity = intent
            }
        })
        // Attaching through the binder triggers the dream's request for its activity.
        IDreamService.Stub.asInterface(dream.onBind(Intent(DreamService.SERVICE_INTERFACE)))
            .attach(Binder(), false, false, object : IRemoteCallback.Stub() {
                override fun sendResult(data: Bundle?) {}
            })
        // Runs the work attach posted, so startDreamActivity has been called before the next line.
        shadowOf(Looper.getMainLooper()).idle()
        // Launching DreamActivity with the recorded intent gives its window to the dream, which
        // then sets its Compose content.
        host.launch(DreamActivity::class.java, dreamActivity)

        compose.onNodeWithText("Screensaver Activated!").assertExists()
    }
}
