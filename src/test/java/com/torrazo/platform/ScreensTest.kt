/*
 * Opens the settings and placeholder screens directly through Host and checks what their buttons
 * start and what text they show.
 */
package com.torrazo.platform

import android.content.Intent
import android.provider.Settings
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.torrazo.platform.activity.NotificationActivity
import com.torrazo.platform.activity.OTAActivity
import com.torrazo.platform.activity.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    @get:Rule(order = 0)
    val compose = createEmptyComposeRule()

    @get:Rule(order = 1)
    val host = Host()

    @Test
    fun settingsButtonsOpenTheSettingsApps() {
        // The shadow records every intent this activity starts, in order.
        val settings = shadowOf(host.launch(SettingsActivity::class.java))

        // The plain Settings button starts the system settings action.
        compose.onNodeWithText("Settings").performClick()
        assertEquals(Settings.ACTION_SETTINGS, settings.nextStartedActivity.action)
        // These two buttons each start ACTION_MAIN aimed at one settings package.
        listOf("Nvidia Settings" to "com.android.tv.settings", "Android Settings" to "com.android.settings")
            .forEach { (label, app) ->
                compose.onNodeWithText(label).performClick()
                val started = settings.nextStartedActivity
                assertEquals(Intent.ACTION_MAIN, started.action)
                assertEquals(app, started.`package`)
            }
    }

    /**
     * Each launched activity's composition is visible to the shared compose rule, so both labels
     * can be found.
     */
    @Test
    fun notificationAndOtaScreensShowTheirLabels() {
        host.launch(NotificationActivity::class.java)
        compose.onNodeWithText("notification activity").assertExists()
        host.launch(OTAActivity::class.java)
        compose.onNodeWithText("ota activity").assertExists()
    }
}
