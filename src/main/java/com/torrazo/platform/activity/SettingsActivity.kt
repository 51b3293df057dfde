/*
 * Shows a full-screen Compose layout with buttons that open system settings screens.
 * SettingsActivity only sets the Setting composable as its content. Setting splits the width into
 * two panels and puts LaunchSettingsButtons in the left one. Each button builds an Intent and
 * starts it through the Compose LocalContext, so the target screen opens on top of this activity.
 */
package com.torrazo.platform.activity

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

class SettingsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            Setting()
        }
    }
}

@Composable
fun Setting() {
    // Weights 3f and 2f split the width 3:2, so on a 1000 px wide screen the left panel gets 600
    // px and the right panel gets 400 px.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(Color.Transparent),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Left section
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .weight(3f)
                .background(Color(0xFF222222)),
            contentAlignment = Alignment.TopStart
        ) {
            LaunchSettingsButtons()
        }

        // Right section
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .weight(2f)
                .background(Color(0xCC222222)),
            contentAlignment = Alignment.TopStart
        ) {
        }

    }

}

@Composable
fun LaunchSettingsButtons() {
    // Read once per composition and captured by each onClick lambda; under setContent this is the
    // hosting activity, so startActivity needs no new-task flag.
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    )
    {
        // Uses the generic settings action, so the system decides which activity handles it.
        Button(
            onClick = {
                val intent = Intent(Settings.ACTION_SETTINGS)
                context.startActivity(intent)

            }, modifier = Modifier
                .padding(16.dp),
        )
        {
            Text("Settings")
        }
        Button(
            onClick = {
                try {
                    // Open the TV settings app
                    val intent = Intent().apply {
                        // Setting a package and ACTION_MAIN without a component limits resolution
                        // to that package's main-action activities; if there are none,
                        // startActivity throws and the catch below handles it.
                        `package` = "com.android.tv.settings"
                        action = Intent.ACTION_MAIN
                    }
                    context.startActivity(intent)
                } catch (e: Exception) {
                    // The failure is only printed to standard error, so the user sees no message
                    // and stays on this screen.
                    e.printStackTrace()
                    // Handle any exceptions, such as app not found
                }
            },
            modifier = Modifier
                .padding(bottom = 8.dp),
        ) {
            Text("Nvidia Settings")
        }
        Button(
            onClick = {
                try {
                    // Set the package to the Android default settings app
                    val intent = Intent().apply {
                        // Same pattern as the previous button, but aimed at a different settings
                        // package.
                        `package` = "com.android.settings"
                        action = Intent.ACTION_MAIN
                    }
                    context.startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Handle any exceptions, such as app not found
                }
            },
            modifier = Modifier
                .padding(bottom = 8.dp),
        ) {
            Text("Android Settings")

        }
    }


}
