/*
 * Stores a Platform and a list of UiCalling model-to-package mappings as Gson JSON strings in a
 * Preferences DataStore, and launches the app mapped to this device's model. Each save replaces
 * the whole JSON under its key inside one edit transaction. Reads take a single snapshot of the
 * data flow with first(). getPackageForCurrentModel reads the mapping list, which is the built-in
 * JSON until a list is saved, and looks up Build.MODEL in it.
 */
package com.torrazo.datastore

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torrazo.platform.data.model.Platform
import com.torrazo.platform.data.model.UiCalling
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class PlatformPreferences(private val context: Context, private val dataStore: DataStore<Preferences>) {

    private val gson = Gson()
    private val UI_CALLING_KEY = stringPreferencesKey("ui_calling_list")
    private val PLATFORM_KEY = stringPreferencesKey("platform_key")

    suspend fun savePlatform(platform: Platform) {
        val jsonString = gson.toJson(platform)
        dataStore.edit { preferences ->
            preferences[PLATFORM_KEY] = jsonString
        }
    }

    suspend fun getPlatform(): Platform? {
        val settings = dataStore.data.first()
        val jsonString = settings[PLATFORM_KEY]
            ?: return null
        // Gson throws on a malformed stored string rather than returning null.
        return gson.fromJson(jsonString, Platform::class.java)
    }

    suspend fun saveUiCalling(uiCalling: List<UiCalling>) {
        val jsonString = gson.toJson(uiCalling)
        dataStore.edit { preferences ->
            preferences[UI_CALLING_KEY] = jsonString
        }
    }

    /**
     * The default JSON is used only while the key is absent; a saved empty list stays empty. A
     * stored JSON literal null parses to null, which becomes emptyList().
     */
    private fun getUiCalling(): Flow<List<UiCalling>> = dataStore.data
        .map { preferences ->
            val jsonString = preferences[UI_CALLING_KEY] ?: DefaultValues.DEFAULT_UI_CALLING_JSON
            // The anonymous TypeToken subclass keeps the List<UiCalling> element type, which
            // erasure would otherwise drop.
            val type = object : TypeToken<List<UiCalling>>() {}.type
            gson.fromJson<List<UiCalling>?>(jsonString, type) ?: emptyList()
        }

    suspend fun getPackageForCurrentModel() {
        val modelList = getUiCalling().first()
        val myDeviceModel = Build.MODEL
        val pm: PackageManager = context.packageManager
        // Matching is exact and case-sensitive, and the first match wins. For example, "TAB 100+"
        // picks com.torrazo.ui, while "Tab100" matches nothing.
        val model = modelList.firstOrNull { it.modelName == myDeviceModel }
        // Calling toString() on a null String? yields "null", so that literal is checked along
        // with blank.
        var packageName = model?.packageName.toString()
        // Fall back to the default UI package when the model has no mapping
        if (packageName.isBlank() || packageName == "null") packageName = "com.torrazo.ui"
        val launchIntent = pm.getLaunchIntentForPackage(
            packageName
        )
        // The launch intent is null when the package is not installed or has no launcher activity;
        // then nothing starts.
        launchIntent?.let {
            context.startActivity(launchIntent)
        }
    }

    object DefaultValues {
        const val DEFAULT_UI_CALLING_JSON = """
    [
        {
            "model_name": "tab100",
            "package_name": "isee.vitrin.tvl"
        },
        {
            "model_name": "TAB 100+",
            "package_name": "com.torrazo.ui"
        },
        {
            "model_name": "tabeco",
            "package_name": "isee.vitrin.tvl"
        },
        {
            "model_name": "tvi132",
            "package_name": "isee.vitrin.tvl"
        },
        {
            "model_name": "tvi149",
            "package_name": "isee.vitrin.tvl"
        },
        {
            "model_name": "tvi153",
            "package_name": "isee.vitrin.tvl"
        },
        {
            "model_name": "tvi168",
            "package_name": "isee.vitrin.tvl"
        },
        {
            "model_name": "at1",
            "package_name": "isee.vitrin.tvl"
        },
        {
            "model_name": "d1",
            "package_name": "isee.vitrin.tvl"
        }
    ]
    """
    }
}
