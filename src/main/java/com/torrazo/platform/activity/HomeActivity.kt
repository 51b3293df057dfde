/*
 * Hosts the home screen in Compose and, when that content first composes, asks a
 * PlatformPreferences built on the activity's dataStore for the package for the current model.
 */
package com.torrazo.platform.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.LaunchedEffect
import com.torrazo.datastore.PlatformPreferences
import com.torrazo.platform.data.viewmodel.factory.dataStore

class HomeActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        val dataSource = PlatformPreferences(context = this, dataStore = this.dataStore)
        super.onCreate(savedInstanceState)
        setContent {
            HomeScreen()
            // Keyed on Unit, so the lookup runs once when the content enters composition, not
            // again on each recomposition.
            LaunchedEffect(Unit) {
                dataSource.getPackageForCurrentModel()
            }
        }
    }


}
