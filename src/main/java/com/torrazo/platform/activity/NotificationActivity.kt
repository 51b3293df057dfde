/*
 * An activity that sets its Compose content to Notification after the standard super.onCreate
 * call.
 */
package com.torrazo.platform.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity

class NotificationActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            Notification()
        }
    }
}
