/*
 * Shows OTAScreen as its Compose content; it keeps no state of its own beyond the activity's.
 */
package com.torrazo.platform.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity

class OTAActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            OTAScreen()
        }
    }
}
