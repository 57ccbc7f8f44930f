/*
 * Counts how often each bundle@version is in use, in a ConcurrentHashMap keyed "name@version"
 * whose keys exist only while their count is at least one. Adding or removing a reference recurses
 * into the dependencies listed in LocalBundleManager's metadata. So a dependency shared by two
 * running bundles holds a count of two. Each removeBundleReference undoes one addBundleReference
 * for the same name and version.
 */
package com.draberio.bundle.manager.core

import com.didichuxing.security.safecollector.WsgSecInfo
import com.draberio.bundle.manager.core.loader.impl.LocalDevBundleLoader
import com.draberio.bundle.manager.util.LogUtils
import java.util.concurrent.ConcurrentHashMap

/**
 * 引用计数管理器
 *
 * 管理 bundle@version 的引用计数，依赖 bundle 的计数随之增减
 */
class EngineStateManger {

    private val tag = "EngineStateManger"

    // bundle@version -> 引用计数
    private val bundleRefCounts = ConcurrentHashMap<String, Int>()


    /**
     * 增加 bundle@version 的引用计数
     */
    fun addBundleReference(bundleName: String, bundleVersion: String) {

        val bundleKey = "$bundleName@$bundleVersion"
        // Read and write happen in one atomic map call, so concurrent calls for the same key each
        // count once.
        bundleRefCounts.merge(bundleKey, 1) { old, one -> old + one }
        // The count is read again for the log, so under concurrent calls it may already include
        // another thread's change.
        LogUtils.infoWithTag(tag, "addBundleReference: $bundleKey, ${bundleRefCounts[bundleKey]}")

        // A bundle whose metadata is not found gets its own count but none for its dependencies.
        addDependencyReferences(bundleName, bundleVersion)
    }

    /**
     * 增加依赖 bundle 的引用计数
     */
    private fun addDependencyReferences(bundleName: String, bundleVersion: String) {
        val bundleMeta = LocalBundleManager.findBundleMeta(bundleName, bundleVersion) ?: return
        bundleMeta.dependencies?.forEach {
            addBundleReference(it.bundleName, it.version)
        }
    }

    /**
     * 检查 bundle@version 是否在运行中
     */
    fun isBundleRunning(bundleName: String, bundleVersion: String): Boolean {
        val bundleKey = "$bundleName@$bundleVersion"
        // Keys are removed when their count reaches zero, so presence alone means a count of one
        // or more.
        val isRunning = bundleRefCounts.containsKey(bundleKey)
        LogUtils.infoWithTag(tag, "isBundleRunning: $bundleKey, $isRunning")

        return isRunning
    }

    /**
     * 减少 bundle@version 的引用计数
     */
    fun removeBundleReference(bundleName: String, bundleVersion: String) {

        val bundleKey = "$bundleName@$bundleVersion"
        // An unknown key logs an error and returns before any dependency is touched, so extra
        // removals never push a count below zero.
        if (!bundleRefCounts.containsKey(bundleKey)) {
            LogUtils.errorWithTag(tag, "removeBundleReference: 没有$bundleKey")
            return
        }

        val currentRefCount = bundleRefCounts[bundleKey] ?: 0
        val newRefCount = currentRefCount - 1

        // A count of 1 becomes 0 and the key is dropped, making isBundleRunning false; a count of
        // 3 is stored as 2.
        if (newRefCount <= 0) {
            bundleRefCounts.remove(bundleKey)
            LogUtils.infoWithTag(tag, "removeBundleReference: 没有运行中的$bundleKey")
        } else {
            bundleRefCounts[bundleKey] = newRefCount
            LogUtils.infoWithTag(tag, "removeBundleReference: $bundleKey, ${bundleRefCounts[bundleKey]}")
        }

        // Dependencies are released on every call that found the key, matching one decrement to
        // each add made by addDependencyReferences.
        removeDependencyReferences(bundleName, bundleVersion)

        // The dev-bundle cleanup below runs only when WsgSecInfo.M() returns true.
        if (!WsgSecInfo.M()) {
            return
        }

        if (LocalDevBundleLoader.hasLocalDevBundle(bundleName)) {
            LocalDevBundleLoader.saveBundleName(bundleName)
            BundleCleaner.deleteBundle(bundleName, bundleVersion) // 删除bundle目录
            LocalBundleManager.removeBundle(bundleName, bundleVersion)
        }
    }

    /**
     * 减少依赖 bundle 的引用计数
     */
    private fun removeDependencyReferences(bundleName: String, bundleVersion: String) {
        val bundleMeta = LocalBundleManager.findBundleMeta(bundleName, bundleVersion) ?: return
        bundleMeta.dependencies?.forEach {
            removeBundleReference(it.bundleName, it.version)
        }
    }

    /**
     * Drops every count at once, dependencies included, without recursion or any of the cleanup in
     * removeBundleReference.
     */
    fun clearReferences() {
        bundleRefCounts.clear()
    }
}
