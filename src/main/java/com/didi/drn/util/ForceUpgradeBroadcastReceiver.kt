/*
 * Listens for the DRN bundle-manager broadcast. When the broadcast's bundleName extra equals this
 * receiver's bundle, it calls notifyContainerUpgrade on the weakly held host delegate. The status
 * extra is only logged.
 */
package com.didi.drn.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.facebook.react.runtime.DRNReactHostDelegate
import java.lang.ref.WeakReference

class ForceUpgradeBroadcastReceiver(
    private val bundleName: String,
    private val rnInstance: WeakReference<DRNReactHostDelegate>,

    ) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        // 处理广播意图
        if (action == "com.didi.drn.DRN_BUNDLE_MANAGER") {
            // 获取传递的数据
            val status = intent.getIntExtra("status", 0) // 返回 0 如果状态未找到
            Logger.logWithTag("DRN, LocalBroadcast", "Received status: $status")
            val bundleNameInCallback = intent.getStringExtra("bundleName") ?: ""
            Logger.logWithTag("DRN, LocalBroadcast","Received bundleName: $bundleNameInCallback ,cur bundleName is $bundleName")
            // Broadcasts for other bundles are ignored. If the delegate has been
            // garbage-collected, get() returns null and nothing happens.
            if (bundleName == bundleNameInCallback) {
                rnInstance.get()?.notifyContainerUpgrade()
            }
        }
    }
}
