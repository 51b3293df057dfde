/*
 * Entry activity that shows PlatformScreen as its Compose content after the base activity is
 * created.
 */
package com.torrazo.platform

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            PlatformScreen()
        }
    }
}
