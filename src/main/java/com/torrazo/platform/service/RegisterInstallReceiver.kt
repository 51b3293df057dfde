/*
 * Registers one InstallReceiver on the given context for the install-complete action.
 */
package com.torrazo.platform.service

import android.content.Context
import android.content.IntentFilter

private const val ACTION_INSTALL_COMPLETE = "com.example.action.INSTALL_COMPLETE"

fun registerInstallReceiver(context: Context) {
    val filter = IntentFilter(ACTION_INSTALL_COMPLETE)
    // Because it is not exported, only broadcasts from this app reach the receiver.
    context.registerReceiver(InstallReceiver(), filter, Context.RECEIVER_NOT_EXPORTED)
}
