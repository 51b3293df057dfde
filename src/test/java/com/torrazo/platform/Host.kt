package com.torrazo.platform

import android.app.Activity
import android.app.Service
import android.content.Intent
import android.os.Looper
import java.time.Duration
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ComponentController

/** Runs the main looper, as the device would, until [done] holds; fails after [timeoutMs]. */
fun idleUntil(timeoutMs: Long = 30_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/**
 * Starts activities and services as Android does and destroys them after the test, so that no
 * screen or running sync outlives its test.
 */
class Host : ExternalResource() {
    private val started = mutableListOf<ComponentController<*, *>>()

    fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).setup().also { started += it }.get()

    fun <T : Service> create(type: Class<T>): T =
        Robolectric.buildService(type).create().also { started += it }.get()

    override fun after() {
        started.forEach { it.destroy() }
        // Robolectric drops what is left on the main looper after a test; Compose's dispatcher,
        // one per JVM, would then wait for its dropped message for good.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }
}
