/*
 * Checks whether a bundle version meets a minimum version, combining a minimum given by the caller
 * with one remembered for each bundle name. Remembered minimums live in an in-memory map backed by
 * the preferences file "sp_drn_bundle_min_version". saveMinVersion and removeMinVersion update
 * both layers, but getMinVersion and checkMinVersion read only the map, so loadMinVersions must
 * run first for persisted values to count.
 */
package com.draberio.bundle.manager.core.batch

import com.draberio.bundle.manager.DRNBundleManager
import com.draberio.bundle.manager.util.LogUtils
import com.draberio.bundle.manager.util.clearSp
import com.draberio.bundle.manager.util.compareVersions
import com.draberio.bundle.manager.util.containsSpKey
import com.draberio.bundle.manager.util.getAllSp
import com.draberio.bundle.manager.util.putSpString
import com.draberio.bundle.manager.util.removeSpKey

object MinVersionHelper {
    /** The object itself, for callers that reach it as MinVersionHelper.instance. */
    val instance: MinVersionHelper get() = this

    private val tag = "MinVersionHelper"

    /**
     * Maps bundle name to stored minimum version; filled from preferences by loadMinVersions and
     * kept in step with them by the save and remove methods.
     */
    private val minVersionCache: MutableMap<String, String> = mutableMapOf()

    /**
     * 检查最小版本
     */
    internal fun checkMinVersion(
        bundleName: String,
        bundleVersion: String,
        minVersion: String = ""
    ): Boolean {
        val spMinVersion = getMinVersion(bundleName)
        LogUtils.infoWithTag(
            tag,
            "checkMinVersion: $bundleName@$bundleVersion, minVersion: $minVersion, spMinVersion: $spMinVersion"
        )
        // With neither a caller minimum nor a stored one, every version passes, even an empty
        // bundleVersion.
        if (minVersion.isEmpty() && spMinVersion.isEmpty()) {
            // 没有最小版本要求
            return true
        }
        var useMinVersion = minVersion
        // The stored minimum replaces the caller's when the caller gave none, or when
        // compareVersions ranks it equal or higher, so the stricter one applies; if
        // compareVersions orders versions numerically, caller 1.2.0 with stored 1.3.0 makes 1.2.5
        // fail.
        if (spMinVersion.isNotEmpty()) {
            if (minVersion.isEmpty()) {
                useMinVersion = spMinVersion
            } else {
                if (compareVersions(spMinVersion, minVersion) >= 0) {
                    useMinVersion = spMinVersion
                }
            }
        }
        return compareVersions(bundleVersion, useMinVersion) >= 0
    }

    /**
     * 清除最小版本缓存
     */
    internal fun clearCache() {
        minVersionCache.clear()
        clearSp(DRNBundleManager.getContext(), "sp_drn_bundle_min_version")
    }

    /**
     * 移除最小版本缓存
     */
    internal fun removeMinVersion(bundleName: String) {
        if (minVersionCache.containsKey(bundleName)) {
            minVersionCache.remove(bundleName)
        }
        if (containsSpKey(DRNBundleManager.getContext(), "sp_drn_bundle_min_version", bundleName)) {
            removeSpKey(DRNBundleManager.getContext(), "sp_drn_bundle_min_version", bundleName)
        }
    }

    /**
     * 获取最小版本
     */
    internal fun getMinVersion(bundleName: String): String {
        // Reads only the in-memory map; a name with no entry yields an empty string, which
        // checkMinVersion treats as no requirement.
        var minVersion = ""
        if (minVersionCache.containsKey(bundleName)) {
            minVersion = minVersionCache[bundleName] ?: ""
        }
        LogUtils.infoWithTag(tag, "getMinVersion: $bundleName@$minVersion")
        return minVersion
    }

    /**
     * 加载最小版本
     */
    internal fun loadMinVersions() {
        val allSp = getAllSp(
            DRNBundleManager.getContext(),
            "sp_drn_bundle_min_version"
        )
        // Copies each preference entry into the map through toString, adding or overwriting
        // entries but never removing any.
        for (entry in allSp) {
            minVersionCache[entry.key] = entry.value.toString()
        }
    }

    /**
     * 存储最小版本
     * 如果minVersion 为空，删除最小版本
     */
    internal fun saveMinVersion(bundleName: String, minVersion: String) {
        // An empty value or 0.0.0 counts as no minimum, so the bundle's entry is deleted from both
        // the map and preferences instead of being stored.
        if (minVersion.isEmpty() || minVersion == "0.0.0") {
            LogUtils.infoWithTag(
                tag,
                "saveMinVersionToSp: $bundleName@$minVersion 最小版本为空,移除缓存"
            )
            // 删除最小版本的缓存
            removeMinVersion(bundleName)
            return
        }
        // Skips the preferences write when the map already holds the same value.
        if (minVersionCache.containsKey(bundleName) &&
            minVersionCache[bundleName] == minVersion
        ) {
            LogUtils.infoWithTag(tag, "saveMinVersionToSp: $bundleName@$minVersion 已经存在")
            return
        }
        minVersionCache[bundleName] = minVersion
        putSpString(DRNBundleManager.getContext(), "sp_drn_bundle_min_version", bundleName, minVersion)
        LogUtils.infoWithTag(tag, "saveMinVersionToSp: $bundleName@$minVersion")
    }
}
