/*
 * Sends and receives in-process broadcasts on one fixed action through LocalBroadcastManager. A
 * receiver registered here hears every broadcast sent by sendBroadcast, and tells messages apart
 * by their extras. Callers must unregister the same receiver instance they registered.
 */
package com.draberio.bundle.manager.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import java.io.Serializable

object DRNBundleBroadcastUtil {
    const val bundleManagerAction = "com.didi.drn.DRN_BUNDLE_MANAGER"

    fun registerReceiver(context: Context, receiver: BroadcastReceiver) {
        // The filter matches only bundleManagerAction, so the receiver gets nothing else.
        val intentFilter = IntentFilter(bundleManagerAction)
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter)
    }

    fun sendBroadcast(context: Context, vararg extras: Pair<String, Any>) {
        val intent = Intent(bundleManagerAction)

        // Branches are tried in order, so a String is stored as a String extra before the
        // CharSequence or Serializable branches are reached.
        extras.forEach { (key, value) ->
            when (value) {
                is Int -> intent.putExtra(key, value)
                is String -> intent.putExtra(key, value)
                is Boolean -> intent.putExtra(key, value)
                is Long -> intent.putExtra(key, value)
                is Float -> intent.putExtra(key, value)
                is Double -> intent.putExtra(key, value)
                is CharSequence -> intent.putExtra(key, value)
                is Serializable -> intent.putExtra(key, value)
                // 其他类型的处理
                else -> LogUtils.instance.error("sendBroadcast, Unsupported extra type")
            }
        }

        // The intent is sent even when some extras were skipped as unsupported, so a receiver may
        // find keys missing.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    fun unregisterReceiver(context: Context, receiver: BroadcastReceiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver)
    }
}
