/*
 * Drives the update screen from the view model's updateState: a single fetch fills it, and each
 * value it emits recomposes the column. Until an entry arrives, only a waiting line shows. Once
 * one arrives, its name and file counts show, and a Wi-Fi check then decides whether to continue.
 * On Wi-Fi, one ApkDownloader is built per entry from its file addresses and started once, and its
 * progress map is drawn one line per value.
 */
package com.torrazo.platform.activity

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.torrazo.platform.data.viewmodel.UpdateViewModel
import com.torrazo.platform.data.viewmodel.factory.UpdateViewModelFactory
import com.torrazo.platform.service.ApkDownloader

/**
 * Shows the platform's first update entry and, only while the device is on Wi-Fi, downloads its
 * files and installs them one after another.
 */
@Composable
fun updateConnectedWiFi(
    model: UpdateViewModel = viewModel(
        factory = UpdateViewModelFactory(LocalContext.current)
    )
) {
    val context = LocalContext.current
    // Because the key is Unit, the fetch runs once when this composable enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        model.fetchUpdateData()
    }
    val update by model.updateState.collectAsState()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // Copied into a local val because a delegated property can't be smart-cast to non-null.
        val entry = update
        if (entry == null) {
            Text("Checking for update...")
            return@Column
        }
        Text(entry.updateName)
        Text("Files: ${entry.numberOfFiles}, size: ${entry.sizeOfFiles}")
        if (!isConnectedToWiFi(context)) {
            Text("Connect to Wi-Fi to download the update")
            return@Column
        }
        // remember keeps the same downloader until an entry that is not equal to this one arrives.
        // The LaunchedEffect keyed on it therefore starts downloads once per downloader, not on
        // every recomposition.
        val downloader = remember(entry) {
            ApkDownloader(context, entry.files.map { it.fileAddress })
        }
        LaunchedEffect(downloader) {
            downloader.startDownloads()
        }
        val progress by downloader.downloadProgress.collectAsState()
        // Each value is read as a fraction: 0.5 shows "Downloading: 50%", and toInt truncates, so
        // 0.999 shows 99%.
        progress.values.forEach { Text("Downloading: ${(it * 100).toInt()}%") }
    }
}

private fun isConnectedToWiFi(context: Context): Boolean {
    val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // If there is no active network or it has no capabilities, the safe call yields null, and
    // comparing with true turns that into false.
    return connectivity.getNetworkCapabilities(connectivity.activeNetwork)
        ?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
}
