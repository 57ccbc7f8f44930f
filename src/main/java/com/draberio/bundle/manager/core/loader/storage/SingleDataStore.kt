/*
 * Caches SingleBundle objects in memory, keyed by bundle name, in a process-wide singleton map.
 * Entries are added, read and removed by name only; an empty name is never stored, and a missed
 * lookup or removal just logs an error.
 */
package com.draberio.bundle.manager.core.loader.storage

import com.draberio.bundle.manager.model.SingleBundle
import com.draberio.bundle.manager.util.LogUtils

object SingleDataStore {
    private const val TAG = "SingleDataStore"
    private val bundles = mutableMapOf<String, SingleBundle>()

    fun cacheSingleBundle(bundle: SingleBundle) {
        if (bundle.bundleName.isNotEmpty()) {
            LogUtils.instance.infoWithTag(TAG, "cacheSingleBundle, ${bundle.bundleName}@${bundle.bundleVersion}已缓存到内存中")
            // A bundle whose name is already cached replaces the earlier entry, whatever either
            // version is.
            bundles[bundle.bundleName] = bundle
        } else {
            LogUtils.instance.errorWithTag(TAG, "cacheSingleBundle, bundleName是空. 不需要缓存")
        }
    }

    fun deleteSingleBundle(bundleName: String) {
        if (bundleName.isNotEmpty() && bundles.containsKey(bundleName)) {
            LogUtils.instance.infoWithTag(TAG, "deleteSingleBundle, $bundleName 已从内存中删除")
            bundles.remove(bundleName)
        } else {
            LogUtils.instance.errorWithTag(TAG, "deleteSingleBundle, bundleName是${bundleName},内存没有. 不需要删除")
        }
    }

    fun getSingleBundle(bundleName: String): SingleBundle? {
        // An empty or absent name falls through to the error log and a null result.
        if (bundleName.isNotEmpty() && bundles.containsKey(bundleName)) {
            LogUtils.instance.infoWithTag(TAG, "getSingleBundle, $bundleName 已从内存中获取")
            return bundles[bundleName]
        }
        LogUtils.instance.errorWithTag(TAG, "getSingleBundle, $bundleName,内存没有")
        return null
    }
}
