package com.torrazo.platform.data.viewmodel.factory

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.torrazo.platform.data.viewmodel.UiCallingViewModel

class PlatformViewModelFactory(
    private val context: Context,
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return UiCallingViewModel(context = context, dataStore = context.dataStore) as T
    }
}
