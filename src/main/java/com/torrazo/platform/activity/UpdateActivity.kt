/*
 * Hosts a Compose screen whose only content is updateConnectedWiFi, set each time the activity is
 * created.
 */
package com.torrazo.platform.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity


class UpdateActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            updateConnectedWiFi()

        }
    }
}
