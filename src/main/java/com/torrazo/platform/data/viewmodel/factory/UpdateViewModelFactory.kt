package com.torrazo.platform.data.viewmodel.factory

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.torrazo.platform.data.viewmodel.UpdateViewModel

class UpdateViewModelFactory(
    private val context: Context,
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return UpdateViewModel(
            context,
            dataStore = context.dataStore
        ) as T
    }
}
