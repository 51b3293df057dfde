package com.torrazo.platform.data.viewmodel.factory

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * The app's one Preferences DataStore, shared by the view-model factories and HomeActivity.
 */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "platform")
