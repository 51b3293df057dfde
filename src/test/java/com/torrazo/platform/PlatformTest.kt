/*
 * Checks the launcher against a mock server that plays the proxy and call endpoints. It also
 * checks that HomeActivity starts the package mapped to the device model. Each test starts from
 * cleared preferences, with the proxy address pointed at the server through a system property.
 * Launcher packages are registered with the shadow package manager so their launch intents
 * resolve.
 */
package com.torrazo.platform

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.test.core.app.ApplicationProvider
import com.torrazo.datastore.PlatformPreferences
import com.torrazo.platform.activity.HomeActivity
import com.torrazo.platform.activity.NotificationActivity
import com.torrazo.platform.activity.OTAActivity
import com.torrazo.platform.activity.SettingsActivity
import com.torrazo.platform.activity.UpdateActivity
import com.torrazo.platform.data.viewmodel.factory.dataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild

@RunWith(RobolectricTestRunner::class)
class PlatformTest {
    /**
     * Lower order wraps higher, so Host's after runs inside this rule and its activities are
     * destroyed before the compose rule finishes.
     */
    @get:Rule(order = 0)
    val compose = createEmptyComposeRule()

    @get:Rule(order = 1)
    val host = Host()

    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Reads through the same DataStore the app writes, so assertions see what the app saved.
     */
    private val preferences = PlatformPreferences(context, context.dataStore)
    private val server = MockWebServer()

    @Before
    fun setUp() {
        // Clears what earlier tests saved, so no test starts with a platform or list already
        // stored.
        runBlocking { context.dataStore.edit { it.clear() } }
        // Routes by path. The proxy body embeds this server's own URLs, so its call link leads
        // back here. The update path and anything else get a 404.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = when (request.path) {
                "/proxy/v15.json" -> MockResponse().setBody(
                    """{"api_name":"proxy","platform":{"logo":"","update":"${server.url("/update.json")}",
                    "call":"${server.url("/call.json")}"},"ui":{"logo":"","loading_animation":""}}"""
                )
                "/call.json" -> MockResponse().setBody(
                    """{"api_name":"call","call":[{"model_name":"tvi999","package_name":"com.vendor.tv"}]}"""
                )
                else -> MockResponse().setResponseCode(404)
            }
        }
        server.start()
        // Set before any activity launches. tearDown clears it so later tests don't inherit this
        // server's address.
        System.setProperty("platform.proxy.url", server.url("/proxy/v15.json").toString())
    }

    @After
    fun tearDown() {
        System.clearProperty("platform.proxy.url")
        server.shutdown()
    }

    /**
     * Makes the package resolvable as a launcher. Any class name works: for com.vendor.tv it is
     * com.vendor.tv.Main.
     */
    private fun installLauncher(packageName: String) {
        val component = ComponentName(packageName, "$packageName.Main")
        shadowOf(context.packageManager).addActivityIfNotPresent(component)
        shadowOf(context.packageManager).addIntentFilterForActivity(
            component, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) }
        )
    }

    @Test
    fun launcherButtonsOpenTheirScreens() {
        // Each click should start exactly one activity.
        val launcher = host.launch(MainActivity::class.java)
        mapOf(
            "Home Activity" to HomeActivity::class.java,
            "Setting Activity" to SettingsActivity::class.java,
            "Update Activity" to UpdateActivity::class.java,
            "Notification Activity" to NotificationActivity::class.java,
            "OTA Activity" to OTAActivity::class.java,
        ).forEach { (label, screen) ->
            compose.onNodeWithText(label).performClick()
            // nextStartedActivity removes the intent it returns, so each iteration sees only the
            // activity its own click started.
            assertEquals(screen.name, shadowOf(launcher).nextStartedActivity.component?.className)
        }
    }

    @Test
    fun launcherSavesThePlatformAndTheListAtItsCallUrl() {
        host.launch(MainActivity::class.java)
        val listKey = stringPreferencesKey("ui_calling_list")
        // Waits until the list has been stored, which happens only after the call URL has been
        // fetched.
        idleUntil { runBlocking { context.dataStore.data.first()[listKey] } != null }

        // The saved platform's uiCalling must be the call link from the proxy response.
        assertEquals(server.url("/call.json").toString(), runBlocking { preferences.getPlatform() }?.uiCalling)
        // tvi999 appears only in the fetched list, so this passes only if HomeActivity reads that
        // list.
        assertHomeLaunches(model = "tvi999", packageName = "com.vendor.tv")
    }

    @Test
    fun homeLaunchesThePackageOfTheModelFromTheDefaultList() {
        // No launcher has run and preferences are cleared, so the mapping can only come from the
        // defaults.
        assertHomeLaunches(model = "tab100", packageName = "isee.vitrin.tvl")
        compose.onNodeWithText("home activity").assertExists()
    }

    @Test
    fun homeFallsBackToTheDefaultUiForAnUnknownModel() {
        // Any model missing from the list leads to this fallback package.
        assertHomeLaunches(model = "unknown-model", packageName = "com.torrazo.ui")
    }

    /**
     * Sets Build.MODEL, makes the expected package launchable, opens HomeActivity and waits for
     * its launch. peek leaves the intent in place for the assertion to take.
     */
    private fun assertHomeLaunches(model: String, packageName: String) {
        ShadowBuild.setModel(model)
        installLauncher(packageName)
        val home = host.launch(HomeActivity::class.java)
        idleUntil { shadowOf(home).peekNextStartedActivity() != null }
        assertEquals(packageName, shadowOf(home).nextStartedActivity.component?.packageName)
    }
}
