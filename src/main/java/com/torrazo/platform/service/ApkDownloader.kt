package com.torrazo.platform.service

import android.annotation.SuppressLint
import android.app.DownloadManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInstaller
import android.net.Uri
import android.os.Environment
import android.util.Log
import androidx.core.content.FileProvider
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class ApkDownloader(
    private val context: Context,
    private val apkUrls: List<String>
) {
    private var currentIndex = 0
    private val ACTION_INSTALL_COMPLETE = "com.example.action.INSTALL_COMPLETE"
    private val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    private var currentDownloadId: Long = -1L
    private var monitoringJob: Job? = null
    private var receiverRegistered = false
    private val _downloadProgress = MutableStateFlow<Map<Long, Float>>(emptyMap())
    val downloadProgress: StateFlow<Map<Long, Float>> = _downloadProgress

    private val downloadReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            val downloadId = intent?.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) ?: -1
            Log.d(
                "ApkDownloader",
                "onReceive called with downloadId: $downloadId, currentDownloadId: $currentDownloadId"
            )

            if (downloadId == currentDownloadId) {
                Log.d("ApkDownloader", "Download completed for ID: $downloadId")
                handleDownloadComplete(downloadId)
            } else {
                Log.w("ApkDownloader", "Received downloadId $downloadId does not match currentDownloadId $currentDownloadId")
            }
        }
    }

    fun startDownloads() {
        Log.d("ApkDownloader", "Starting downloads with apkUrls: $apkUrls")
        if (apkUrls.isEmpty()) {
            Log.w("ApkDownloader", "No URLs provided to download")
            return
        }
        if (!receiverRegistered) {
            val filter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
            context.registerReceiver(downloadReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
            receiverRegistered = true
            Log.d("ApkDownloader", "BroadcastReceiver registered")
        }
        downloadApk(apkUrls[currentIndex])
        startMonitoringProgress()
    }

    private fun downloadApk(url: String) {
        try {
            val fileName = "downloaded_app_${System.currentTimeMillis()}.apk"
            val request = DownloadManager.Request(Uri.parse(url))
                .setTitle("دانلود APK")
                .setDescription("در حال دانلود فایل APK")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)

            currentDownloadId = downloadManager.enqueue(request)
            Log.d("ApkDownloader", "Download started with ID: $currentDownloadId for URL: $url")
        } catch (ex: Exception) {
            Log.e("ApkDownloader", "Failed to start download for URL: $url", ex)
        }
    }

    private fun startMonitoringProgress() {
        monitoringJob?.cancel() // کنسل کردن Job قبلی
        monitoringJob = CoroutineScope(Dispatchers.Main).launch {
            while (true) {
                val query = DownloadManager.Query().setFilterById(currentDownloadId)
                val cursor = downloadManager.query(query)
                val progressMap = mutableMapOf<Long, Float>()
                if (cursor.moveToFirst()) {
                    val bytesDownloadedIndex =
                        cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)
                    val bytesTotalIndex = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)
                    val statusIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)

                    if (bytesDownloadedIndex >= 0 && bytesTotalIndex >= 0 && statusIndex >= 0) {
                        val bytesDownloaded = cursor.getLong(bytesDownloadedIndex)
                        val bytesTotal = cursor.getLong(bytesTotalIndex)
                        val status = cursor.getInt(statusIndex)
                        if (bytesTotal > 0) {
                            val progress = bytesDownloaded.toFloat() / bytesTotal.toFloat()
                            progressMap[currentDownloadId] = progress.coerceIn(0f, 1f)
                            Log.d("ApkDownloader", "Progress for $currentDownloadId: ${(progress * 100).toInt()}%, Status: $status")
                        }
                        when (status) {
                            DownloadManager.STATUS_SUCCESSFUL -> {
                                if (bytesDownloaded == bytesTotal) {
                                    Log.d("ApkDownloader", "Download completed detected in monitoring for ID: $currentDownloadId")
                                    handleDownloadComplete(currentDownloadId)
                                    break
                                }
                            }
                            DownloadManager.STATUS_FAILED -> {
                                Log.e("ApkDownloader", "Download failed for ID: $currentDownloadId")
                                break
                            }
                        }
                    }
                } else {
                    Log.w("ApkDownloader", "No cursor data for downloadId: $currentDownloadId")
                }
                cursor.close()
                // به‌روزرسانی StateFlow
                _downloadProgress.value = progressMap
                delay(500)
            }
        }
    }

    private fun handleDownloadComplete(downloadId: Long) {
        val uri = getDownloadedApkUri(downloadId)
        if (uri != null) {
            Log.d("ApkDownloader", "Installing APK with URI: $uri")
            installApk(context, uri)
            registerInstallReceiver(context)
        } else {
            Log.e("ApkDownloader", "Failed to get APK URI for downloadId: $downloadId")
        }

        currentIndex++
        if (currentIndex < apkUrls.size) {
            Log.d("ApkDownloader", "Starting next download at index: $currentIndex")
            downloadApk(apkUrls[currentIndex])
            startMonitoringProgress()
        } else {
            Log.d("ApkDownloader", "All downloads completed, unregistering receiver")
            if (receiverRegistered) {
                context.unregisterReceiver(downloadReceiver)
                receiverRegistered = false
            }
            stopMonitoringProgress()
        }
    }

    private fun stopMonitoringProgress() {
        monitoringJob?.cancel()
        Log.d("ApkDownloader", "Monitoring stopped")
    }

    @SuppressLint("Range")
    private fun getDownloadedApkUri(downloadId: Long): Uri? {
        val query = DownloadManager.Query().setFilterById(downloadId)
        val cursor = downloadManager.query(query)
        var uri: Uri? = null

        if (cursor.moveToFirst()) {
            val status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                val uriIndex = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)
                if (uriIndex >= 0) {
                    val localUri = cursor.getString(uriIndex)
                    if (!localUri.isNullOrEmpty()) {
                        val file = File(Uri.parse(localUri).path!!)
                        if (file.exists()) {
                            if (file.extension.lowercase() == "apk") {
                                uri = FileProvider.getUriForFile(
                                    context,
                                    context.packageName + ".provider",
                                    file
                                )
                                Log.d("ApkDownloader", "URI created for APK: $uri")
                            } else {
                                Log.e(
                                    "ApkDownloader",
                                    "Downloaded file is not an APK: ${file.absolutePath}, extension: ${file.extension}"
                                )
                            }
                        } else {
                            Log.e("ApkDownloader", "File not found at path: ${file.absolutePath}")
                        }
                    } else {
                        Log.e("ApkDownloader", "Local URI is null or empty")
                    }
                }
            } else {
                Log.e("ApkDownloader", "Download status not successful: $status")
            }
        } else {
            Log.e("ApkDownloader", "No cursor data for downloadId: $downloadId")
        }
        cursor.close()
        return uri
    }

    @SuppressLint("RequestInstallPackages")
    fun installApk(context: Context, apkUri: Uri) {
        var sessionId = -1
        try {
            // دریافت PackageInstaller
            val packageInstaller = context.packageManager.packageInstaller

            // ایجاد جلسه نصب
            val params = PackageInstaller.SessionParams(
                PackageInstaller.SessionParams.MODE_FULL_INSTALL
            )
            sessionId = packageInstaller.createSession(params)
            packageInstaller.openSession(sessionId).use { session ->

                context.contentResolver.openInputStream(apkUri)?.use { input ->
                    // تنظیم استریم نوشتن
                    session.openWrite("package", 0, -1).use { out ->
                        // کپی کردن فایل به استریم
                        val buffer = ByteArray(65536)
                        var bytesRead: Int
                        while (input.read(buffer).also { bytesRead = it } != -1) {
                            out.write(buffer, 0, bytesRead)
                        }
                        session.fsync(out) // تایید نوشتن
                    }
                }

                // ایجاد Intent برای دریافت نتیجه نصب
                val intent = PendingIntent.getBroadcast(
                    context,
                    sessionId,
                    Intent(ACTION_INSTALL_COMPLETE).setPackage(context.packageName),
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                )

                // ارسال جلسه برای نصب
                session.commit(intent.intentSender)
            }

        } catch (e: Exception) {
            e.printStackTrace()
            // A session that failed to write or commit is dropped, not left open on the device.
            if (sessionId != -1) context.packageManager.packageInstaller.abandonSession(sessionId)
        }
    }
}
