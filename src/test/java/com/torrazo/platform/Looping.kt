package com.torrazo.platform

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Runs the main looper, as the device would, until [done] holds; fails after [timeoutMs]. */
fun idleUntil(timeoutMs: Long = 30_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}
