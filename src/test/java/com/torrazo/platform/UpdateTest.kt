/*
 * Tests the update screen against a mock server that serves an update listing two apk files, ui
 * then player. A shadow DownloadManager only records requests, and finishDownload plays the
 * device's part by writing the file and sending the completion broadcast. The Wi-Fi test checks
 * that downloads run one at a time and that each finished file opens an install session. It also
 * checks that the session's status PendingIntent reaches the unexported receiver, which starts the
 * confirmation activity. Other tests cover an empty update list and a non-Wi-Fi network.
 */
package com.torrazo.platform

import android.app.Application
import android.app.DownloadManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import com.torrazo.datastore.PlatformPreferences
import com.torrazo.platform.activity.UpdateActivity
import com.torrazo.platform.data.model.Platform
import com.torrazo.platform.data.viewmodel.factory.dataStore
import java.io.File
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDownloadManager
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class UpdateTest {
    @get:Rule(order = 0)
    val compose = createEmptyComposeRule()

    @get:Rule(order = 1)
    val host = Host()

    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The shadow records each enqueued request, with ids counted from 0, and downloads nothing.
     */
    private val downloads: ShadowDownloadManager =
        shadowOf(context.getSystemService(DownloadManager::class.java))
    private val installer = context.packageManager.packageInstaller
    private val server = MockWebServer()

    @Before
    fun setUp() {
        // The device's shared storage, with its public folders inside it as on a device.
        val storage = context.cacheDir.toPath().resolve("storage")
        ShadowEnvironment.setExternalStorageDirectory(storage)
        ShadowEnvironment.setExternalStoragePublicDirectory(storage)
        // Started before the URLs below are built, because server.url needs the bound port.
        server.start()
        // Index i becomes file_id: "ui" is 0 at /ui.apk and "player" is 1 at /player.apk.
        val files = listOf("ui", "player").mapIndexed { i, name ->
            """{"file_id":$i,"file_type":"apk","file_name":"$name.apk","file_size":1.0,
            "file_address":"${server.url("/$name.apk")}","setup_description":"","setup_destination":""}"""
        }
        // One queued answer serves the first update request; the empty-list test replaces the
        // dispatcher instead.
        server.enqueue(MockResponse().setBody(
            """{"api_name":"update","update":[{"update_name":"Platform apps 1.5","number_of_files":2,
            "size_of_files":2,"files":[${files.joinToString(",")}]}]}"""
        ))
        // Only the update link matters here; it points the app's fetch at this server.
        val platform = Platform(logo = "", update = server.url("/update.json").toString(), uiCalling = "")
        runBlocking { PlatformPreferences(context, context.dataStore).savePlatform(platform) }
    }

    @After
    fun tearDown() {
        server.shutdown()
    }

    /**
     * Gives the active network only the given transport, which is what the screen's Wi-Fi check
     * reads.
     */
    private fun connectOver(transport: Int) {
        val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(transport)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    /** What the device does when a download ends: the file is saved, then the broadcast goes out. */
    private fun finishDownload(id: Long) {
        // Looks up the recorded request by id, so its destination and status can be set the way a
        // real download would.
        val request = shadowOf(downloads.getRequest(id))
        // The file must exist at the destination before the broadcast, so the install step finds
        // content to read.
        File(request.destination.path!!).writeBytes(ByteArray(16) { it.toByte() })
        request.status = DownloadManager.STATUS_SUCCESSFUL
        // Sizes match the 16 bytes written, so the download reads as complete.
        request.totalSize = 16
        request.bytesSoFar = 16
        context.sendBroadcast(
            Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id)
        )
        // Delivers the broadcast to the app's receiver before the test continues.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun updateOnWifiDownloadsEachFileAndInstallsIt() {
        connectOver(NetworkCapabilities.TRANSPORT_WIFI)
        host.launch(UpdateActivity::class.java)
        // Advancing frames lets the LaunchedEffects and collectors run. Only one request is
        // expected, since the second download waits for the first.
        idleUntil { compose.mainClock.advanceTimeByFrame(); downloads.requestCount == 1 }
        compose.onNodeWithText("Platform apps 1.5").assertExists()
        // The first request goes to the ui file, the first in the list.
        assertEquals(server.url("/ui.apk").toString(), shadowOf(downloads.getRequest(0)).uri.toString())

        // Finishing download 0 should open one install session and enqueue download 1.
        finishDownload(0)
        val session = installer.allSessions.single()
        // The install result comes only through the app's own PendingIntent: other apps can't send it.
        val installReceiver = shadowOf(context).registeredReceivers
            .single { it.intentFilter.hasAction("com.example.action.INSTALL_COMPLETE") }
        // This flag makes the receiver unreachable by other apps' broadcasts.
        assertTrue(installReceiver.flags and Context.RECEIVER_NOT_EXPORTED != 0)
        assertEquals(2, downloads.requestCount)
        assertEquals(server.url("/player.apk").toString(), shadowOf(downloads.getRequest(1)).uri.toString())

        // The installer asks the user to confirm, through the receiver the session was committed with.
        val statusReceiver = PendingIntent.getBroadcast(
            context, session.sessionId, Intent("com.example.action.INSTALL_COMPLETE").setPackage(context.packageName),
            PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        )
        val confirm = Intent("android.content.pm.action.CONFIRM_INSTALL")
        // Because the PendingIntent is mutable, these extras are filled in as the installer would,
        // asking for user confirmation.
        statusReceiver.send(
            context, 0, Intent().putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_PENDING_USER_ACTION)
                .putExtra(Intent.EXTRA_INTENT, confirm)
        )
        // Runs InstallReceiver, which starts the confirmation intent.
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(context).nextStartedActivity
        assertEquals(confirm.action, started.action)
        // The receiver must add NEW_TASK, since it starts the activity from a non-activity
        // context.
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)

        // Finishing the second file opens a second session, two in all.
        finishDownload(1)
        assertEquals(2, installer.allSessions.size)
    }

    @Test
    fun updateWithAnEmptyListAsksOnceAndShowsNoEntry() {
        // Every request gets an empty update list, so repeated requests would be counted rather
        // than left unanswered.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                MockResponse().setBody("""{"api_name":"update","update":[]}""")
        }
        host.launch(UpdateActivity::class.java)
        idleUntil { server.requestCount >= 1 }
        // Time for the answer to be read, and for any repeated request to arrive.
        val settled = System.currentTimeMillis() + 500
        idleUntil { System.currentTimeMillis() >= settled }
        // Exactly one request shows that an empty list is not fetched again.
        assertEquals(1, server.requestCount)
        // With no entry, updateState stays null and the waiting text remains.
        compose.onNodeWithText("Checking for update...").assertExists()
    }

    @Test
    fun updateWithoutWifiShowsTheEntryAndDownloadsNothing() {
        // Cellular only, so the Wi-Fi check fails after the entry loads.
        connectOver(NetworkCapabilities.TRANSPORT_CELLULAR)
        host.launch(UpdateActivity::class.java)
        compose.waitUntil(30_000) {
            compose.onAllNodesWithText("Connect to Wi-Fi to download the update").fetchSemanticsNodes().isNotEmpty()
        }
        compose.onNodeWithText("Platform apps 1.5").assertExists()
        // No DownloadManager request is made off Wi-Fi.
        assertEquals(0, downloads.requestCount)
    }
}
