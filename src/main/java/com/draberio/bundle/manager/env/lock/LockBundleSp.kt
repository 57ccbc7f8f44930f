/*
 * Keeps bundle version locks in a key-value store named by spName, mirrored by an in-memory list
 * of DRNLockBundleModel. Each stored entry maps a bundle name to either a version or
 * "version@build". loadLockedBundles fills the cache lazily from the store, and the query methods
 * call it whenever the cache is empty. Writers change the store first and then the cache, so both
 * stay aligned when every change goes through these methods.
 */
package com.draberio.bundle.manager.env.lock

import com.draberio.bundle.manager.DRNBundleManager
import com.draberio.bundle.manager.model.DRNLockBundleModel
import com.draberio.bundle.manager.util.LogUtils
import com.draberio.bundle.manager.util.clearSp
import com.draberio.bundle.manager.util.containsSpKey
import com.draberio.bundle.manager.util.getAllSp
import com.draberio.bundle.manager.util.getSpString
import com.draberio.bundle.manager.util.putSpString
import com.draberio.bundle.manager.util.removeSpKey
import com.draberio.bundle.manager.util.getLockVersions as splitBundleValue

object LockBundleSp {
    /** The object itself, for callers that reach it as LockBundleSp.instance. */
    val instance: LockBundleSp get() = this

    private const val spName = "sp_drn_bundle_debug_lock"
    /**
     * Cache of parsed locks. An empty list counts as not loaded, so an empty store is read again
     * on every query.
     */
    private var lockedBundles = mutableListOf<DRNLockBundleModel>()

    /** ============== 读取 ============== **/
    fun clearLocks() {
        clearSp(DRNBundleManager.getContext(),spName)
        lockedBundles.clear()
    }

    fun loadLockedBundles(): List<DRNLockBundleModel> {
        if (lockedBundles.isEmpty()) {
            val all = getAllSp(DRNBundleManager.getContext(),spName)
            for ((key, value) in all) {
                // Each stored value is split by splitBundleValue, and entries that yield no parts
                // are skipped.
                val keyValue = splitBundleValue(value.toString())
                if (!keyValue.isNullOrEmpty()) {
                    lockedBundles.add(parseLockModel(key, keyValue))
                }
            }
        }
        // Returns the cache itself, not a copy. lockBundle and removeLock later put a new list in
        // its place, so a reference a caller kept from here can go stale.
        return lockedBundles
    }

    fun getLockedVersion(name: String): String {
        if (lockedBundles.isEmpty()) loadLockedBundles()
        // Returns an empty string when the bundle has no lock.
        return lockedBundles.find { it.name == name }?.version ?: ""
    }

    /** ============== 写入 ============== **/

    fun buildLockModel(
        name: String,
        version: String,
        buildVersion: Long? = null
    ): DRNLockBundleModel {
        return DRNLockBundleModel().apply {
            this.name = name
            this.version = version
            // With no build given, frozenBuild keeps the model's default.
            buildVersion?.let { this.frozenBuild = it }
        }
    }

    fun parseLockModel(name: String, valueParts: List<String>): DRNLockBundleModel {
        return if (valueParts.size > 1) {
            // For example, parts ["1.2.0", "42"] give version 1.2.0 with frozenBuild 42. A
            // non-numeric second part gives null, so frozenBuild stays unset.
            buildLockModel(name, valueParts[0], valueParts[1].toLongOrNull())
        } else {
            buildLockModel(name, valueParts[0])
        }
    }

    /** ============== 操作方法 ============== **/

    /**
     * version 是 sp 里面的内容
     */
    fun readLockValue(key: String): String {
        // A missing key yields "".
        return getSpString(DRNBundleManager.getContext(), spName, key, "") ?: ""
    }

    fun containsLockKey(key: String): Boolean {
        return containsSpKey(DRNBundleManager.getContext(), spName, key)
    }

    fun isBuildFrozen(bundleName: String): Boolean {
        if (lockedBundles.isEmpty()) loadLockedBundles()
        // A bundle counts as frozen only when its lock carries a build number.
        return lockedBundles.any { it.name == bundleName && it.frozenBuild != null }
    }

    fun lockBundle(bundleName: String, bundleVersion: String, buildVersion: Long? = null) {
        // For example, ("home", "1.2.0", 42) stores "1.2.0@42", and with no build only "1.2.0" is
        // stored.
        val value = if (buildVersion != null) "$bundleVersion@$buildVersion" else bundleVersion
        putSpString(DRNBundleManager.getContext(), spName, bundleName, value)
        // Loads first, so the cache keeps the other stored locks instead of holding only the new
        // one.
        if (lockedBundles.isEmpty()) loadLockedBundles()
        // Drops any earlier entry for this name, so the cache holds one model per bundle.
        lockedBundles = lockedBundles.filterNot { it.name == bundleName }.toMutableList()
        lockedBundles.add(buildLockModel(bundleName, bundleVersion, buildVersion))
    }

    fun unlockBuild(bundleName: String) {
        val context = DRNBundleManager.getContext()
        if (containsSpKey(DRNBundleManager.getContext(),spName, bundleName)) {
            val currentValue = getSpString(context,spName, bundleName)
            LogUtils.info( "unlockBuild, sp中 $bundleName 的value = $currentValue")
            val keyValue = splitBundleValue(currentValue)
            if (!keyValue.isNullOrEmpty()) {
                // Rewrites the value to its first part only, which keeps the version lock and
                // drops the build.
                putSpString(context, spName, bundleName, keyValue[0]) // 只保留版本号部分
                // Cached models are updated in place. If the cache was never loaded, a later load
                // reads the rewritten value instead.
                lockedBundles.forEach { model ->
                    if (model.name == bundleName) {
                        model.frozenBuild = null
                    }
                }
                LogUtils.info( "unlockBuild, $bundleName 解锁buildVersion完成")
            }
        } else {
            LogUtils.error( "unlockBuild, sp中没有$bundleName 无需解锁")
        }
    }

    fun removeLock(bundleName: String) {
        removeSpKey(DRNBundleManager.getContext(), spName, bundleName)
        // Removes the entry from the store and the cache alike.
        lockedBundles = lockedBundles.filterNot { it.name == bundleName }.toMutableList()
    }
}
