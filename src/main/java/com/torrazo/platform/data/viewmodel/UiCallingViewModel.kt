/*
 * Downloads platform data, stores it through PlatformPreferences, then uses its uiCalling value to
 * download and store UI calling data, all in viewModelScope.
 */
package com.torrazo.platform.data.viewmodel

import android.content.Context

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.torrazo.datastore.PlatformPreferences
import com.torrazo.platform.data.RetrofitInstance

import kotlinx.coroutines.launch

import retrofit2.HttpException
import retrofit2.await

class UiCallingViewModel(
    context: Context, dataStore: DataStore<Preferences>
) : ViewModel() {
    private val preferences = PlatformPreferences(context, dataStore)

    fun fetchPlatformData() {
        viewModelScope.launch {
            try {
                // Fetch platform data
                val response = RetrofitInstance.api.getPlatformProxy(
                    System.getProperty("platform.proxy.url", "https://platform.example/proxy/v15.json")
                ).await()
                // Saved first because fetchUiCallingData reads the platform back from preferences.
                preferences.savePlatform(response.platform)

                // Fetch the UI calling data once the platform data is saved
                fetchUiCallingData()
            } catch (e: HttpException) {
                println("HTTP Error:: ${e.message()}")
                // Any failure relaunches the whole sequence at once, with no delay or attempt
                // limit.
                fetchPlatformData()
            } catch (e: Exception) {
                println("Error:: ${e.message}")
                fetchPlatformData()
            }
        }
    }

    private fun fetchUiCallingData() {
        viewModelScope.launch {
            try {
                // When no platform is stored yet, the block is skipped and nothing is fetched.
                preferences.getPlatform()?.let {
                    val uiData = RetrofitInstance.api.getUiCalling(it.uiCalling).await()

                    // A null call leaves the stored UI calling value untouched.
                    uiData.call?.let { value ->
                        preferences.saveUiCalling(value)
                    }
                }
            } catch (e: HttpException) {
                println("HTTP Error:: ${e.message()}")
                // Retries only this step, not the platform fetch.
                fetchUiCallingData()
            } catch (e: Exception) {
                println("Error:: ${e.message}")
                fetchUiCallingData()
            }
        }
    }
}
