/*
 * Renders a launcher menu in Compose. It gets a view model through a context-aware factory, asks
 * it to fetch platform data, and shows five stacked buttons. Each button starts a different
 * activity with an explicit Intent and no extras, so the target activities get nothing from this
 * screen or the view model.
 */
package com.torrazo.platform

import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.torrazo.platform.activity.HomeActivity
import com.torrazo.platform.activity.NotificationActivity
import com.torrazo.platform.activity.OTAActivity
import com.torrazo.platform.activity.SettingsActivity
import com.torrazo.platform.activity.UpdateActivity
import com.torrazo.platform.data.viewmodel.UiCallingViewModel
import com.torrazo.platform.data.viewmodel.factory.PlatformViewModelFactory

/**
 * The default model comes from viewModel(), which reuses the instance held by the current
 * ViewModelStoreOwner; the factory is used only when no instance exists yet.
 */
@Composable
fun PlatformScreen(
    model: UiCallingViewModel = viewModel(
        factory = PlatformViewModelFactory(LocalContext.current)
    )
) {
    // Captured once here and reused by every onClick lambda to build and start its Intent.
    val context = LocalContext.current

    // fetch platform data whenever this screen composes
    model.fetchPlatformData()

    // Fills the screen with 16dp padding and 16dp gaps between the buttons, which appear in
    // declaration order.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {

        Button(
            onClick = {
                context.startActivity(Intent(context, HomeActivity::class.java))
            }
        ) {
            Text("Home Activity")
        }


        Button(
            onClick = {
                context.startActivity(Intent(context, SettingsActivity::class.java))
            }
        ) {
            Text("Setting Activity")
        }


        Button(
            onClick = {
                context.startActivity(Intent(context, UpdateActivity::class.java))
            }
        ) {
            Text("Update Activity")
        }


        Button(
            onClick = {
                context.startActivity(Intent(context, NotificationActivity::class.java))
            }
        ) {
            Text("Notification Activity")
        }


        // Last entry; a new destination follows the same pattern of an explicit Intent started
        // from the captured context.
        Button(
            onClick = {
                context.startActivity(Intent(context, OTAActivity::class.java))
            }
        ) {
            Text("OTA Activity")
        }
    }
}
