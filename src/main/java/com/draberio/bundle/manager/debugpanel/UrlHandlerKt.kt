/*
 * Handles only the unlock-all action, with an inverted result: false means consumed, and true
 * means the URL is invalid, has no action, or carries any other action.
 */
package com.draberio.bundle.manager.debugpanel

import com.draberio.bundle.manager.DRNBundleManager
import com.draberio.bundle.manager.util.getStringQuery
import com.draberio.bundle.manager.util.isDrnUrlValid

/**
 * 处理解锁所有 bundle 的 URL；已处理时返回 false，否则返回 true
 */
fun handleUnlockAll(url: String): Boolean {
    if (!url.isDrnUrlValid()) {
        return true
    }

    val action = url.getStringQuery("action")
    if (action.isNullOrEmpty()) {
        return true
    }

    return when (action) {
        UrlAction.UnlockAllBundle.value -> {
            DRNBundleManager.debugPanel.unlockAllBundles()
            false
        }
        else -> {
            true
        }
    }
}
