/*
 * Fetches update data from the URL in the stored platform and publishes the first update entry
 * through updateState. It needs a platform already saved in preferences, as
 * UiCallingViewModel.fetchPlatformData does.
 */
package com.torrazo.platform.data.viewmodel

import android.content.Context

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.torrazo.datastore.PlatformPreferences
import com.torrazo.platform.data.RetrofitInstance
import com.torrazo.platform.data.model.UpdateModel

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

import retrofit2.HttpException
import retrofit2.await

class UpdateViewModel(
    context: Context, dataStore: DataStore<Preferences>
) : ViewModel() {
    private val preferences = PlatformPreferences(context, dataStore)
    /**
     * Stays null until a fetch returns a non-empty update list.
     */
    private val _updateState = MutableStateFlow<UpdateModel?>(null)
    val updateState: StateFlow<UpdateModel?> = _updateState

    fun fetchUpdateData() {
        viewModelScope.launch {
            try {
                // Without a stored platform the request is skipped and updateState keeps its
                // value.
                preferences.getPlatform()?.let {
                    val updateData =
                        RetrofitInstance.api.getUpdateCalling(it.update).await()

                    // Null or empty lists leave the state as is; otherwise only element 0 is
                    // published.
                    updateData.updateModelList?.takeIf { it.isNotEmpty() }?.let { updateList ->
                        _updateState.value = updateList[0]
                        println("Update data: ${_updateState.value}")
                    }
                }
            } catch (e: HttpException) {
                println("HTTP Error: ${e.message()}")
                // Failures retry immediately, without delay or limit.
                fetchUpdateData()
            } catch (e: Exception) {
                println("Error: ${e.message}")
                fetchUpdateData()
            }
        }
    }
}
