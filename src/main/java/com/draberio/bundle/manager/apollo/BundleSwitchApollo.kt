/*
 * Keeps a process-wide open flag for the bundle manager and stores a clean interval, in hours,
 * under BUNDLE_CLEAN_INTERVAL_KEY in the "sp_drn_bundle_manager" store. syncApolloState writes
 * that interval at once if the drn_bundle_manager_init lookup is not an EmptyToggle. On its first
 * call only, it also hands Apollo.a and Apollo.b lambdas that write the interval again.
 * getBundleCleanInterval reads the stored hours back, with 720 as the default, and returns them as
 * milliseconds.
 */
package com.draberio.bundle.manager.apollo

import android.content.Context
import com.didichuxing.apollo.sdk.Apollo
import com.didichuxing.apollo.sdk.EmptyToggle
import com.draberio.bundle.manager.DRNBundleManager
import com.draberio.bundle.manager.util.LogUtils
import com.draberio.bundle.manager.util.getBundleCleanInterval as getCleanIntervalHours
import com.draberio.bundle.manager.util.getSpLong
import com.draberio.bundle.manager.util.putSpLong

object BundleSwitchApollo {
    /**
     * Only setBundleManagerOpen changes this; syncApolloState and saveBundleManagerState leave it
     * untouched, so it stays true until set.
     */
    private var bundleManagerOpen: Boolean = true
    /**
     * Set before the lambdas are handed over, so later calls skip that step.
     */
    private var listenersRegistered: Boolean = false
    const val BUNDLE_CLEAN_INTERVAL_KEY = "key_bundle_clean_interval"
    /**
     * Registers cache listeners on the first call only; repeated calls add no more listeners.
     */
    fun isBundleManagerOpen(context: Context): Boolean {
        syncApolloState(context)
        LogUtils.info("toggle isOpenBundleManager = $bundleManagerOpen")
        return bundleManagerOpen
    }

    // 若apollo已可用则立即保存状态，并在缓存加载或开关变化时再次保存
    fun syncApolloState(context: Context) {
        if (Apollo.o("drn_bundle_manager_init") !is EmptyToggle) {
            LogUtils.info("启动时已经能获取apollo")
            saveBundleManagerState(context)
        } else {
            LogUtils.info("启动时没获取到bundleManager的apollo")
        }
        if (!listenersRegistered) {
            listenersRegistered = true
            Apollo.a { saveStateOnCacheLoaded(context) }
            Apollo.b { saveStateOnCacheChanged(context) }
        }
    }

    fun getBundleManagerOpen(): Boolean {
        return bundleManagerOpen
    }

    fun setBundleManagerOpen(open: Boolean) {
        bundleManagerOpen = open
    }

    fun getBundleCleanInterval(): Long {// 默认30天清一次
        var interval =
            getSpLong(
                DRNBundleManager.getContext(), "sp_drn_bundle_manager",
                BUNDLE_CLEAN_INTERVAL_KEY, 720L
            )
        LogUtils.info("getBundleCleanerInterval, interval = $interval hours")
        // Converts hours to milliseconds in Long arithmetic: the default 720 gives 720 × 3,600,000
        // = 2,592,000,000, which is above Int range.
        return interval * 60 * 60 * 1000
    }

    private fun saveStateOnCacheLoaded(context: Context) {
        saveBundleManagerState(context)
    }

    private fun saveStateOnCacheChanged(context: Context) {
        saveBundleManagerState(context)
    }

    fun saveBundleManagerState(context: Context) {
        LogUtils.info("--> apolloListener saveBundleManagerApolloState")
        // Writes the value as hours, the unit getBundleCleanInterval expects when it reads the
        // same store name and key.
        putSpLong(
            context,
            "sp_drn_bundle_manager",
            BUNDLE_CLEAN_INTERVAL_KEY,
            getCleanIntervalHours().toLong()
        )
    }
}
