package com.draberio.bundle.manager.debugpanel

import com.draberio.bundle.manager.DRNBundleManager
import com.draberio.bundle.manager.core.BundleCleaner
import com.draberio.bundle.manager.core.LocalBundleManager
import com.draberio.bundle.manager.core.batch.BatchProcessor
import com.draberio.bundle.manager.core.batch.MinVersionHelper
import com.draberio.bundle.manager.core.preset.clearPresetBundleSp
import com.draberio.bundle.manager.env.EnvManager
import com.draberio.bundle.manager.env.lock.LockBundleSp
import com.draberio.bundle.manager.model.DRNLockBundleModel
import com.draberio.bundle.manager.model.DrnBundleMeta
import com.draberio.bundle.manager.util.LogUtils
import com.draberio.bundle.manager.util.clearAllBundles
import com.draberio.bundle.manager.util.clearDownloadedBundles
import com.draberio.bundle.manager.util.getAllDRNBundleFolderSize
import com.draberio.bundle.manager.util.getBundleSize as getBundleSizeFile

/**
 * DRN Bundle Manager 调试和管理面板
 * 提供删除包、Bundle锁定、环境切换和存储管理功能。
 */
class DebugPanel internal constructor() {


    /**
     * 获取 DRN 中所有 Bundles 的大小
     */
    suspend fun getAllBundlesSize(): Long {
        val context = DRNBundleManager.context
        return getAllDRNBundleFolderSize(context)
    }

    /**
     * 获取 DRN 中指定 Bundle 的大小
     *
     * @param bundleName 需要查询的 Bundle 名称
     * @param bundleVersion 需要查询的 Bundle 版本号，可为空。
     * @return 该 Bundle 占用的磁盘空间
     */
    suspend fun getBundleSize(bundleName: String, bundleVersion: String? = ""): Long {
        return getBundleSizeFile(bundleName, bundleVersion)
    }

    /**
     * 获取所有本地 Bundle。
     *
     * @return 包含所有本地 Bundle 元数据的 [List] 对象。
     */
    fun getLocalBundles(): List<DrnBundleMeta> {
        return LocalBundleManager.getLocalBundleMetas()
    }

    /**
     * 获取当前为每个 Bundle 保存的锁定信息。
     *
     * @return 包含当前所有锁定 Bundle 的 [List] 对象。
     */
    fun getLockedBundles(): List<DRNLockBundleModel> {
        return LockBundleSp.loadLockedBundles()
    }

    /**
     * 获取当前 DRN 包的环境状态。
     * 生产环境返回 0，否则返回 1。
     *
     * @return 返回当前 DRN 包的环境状态。
     */
    fun getEnvState(): Int {
        // Any non-product state maps to 1, so only two values are ever returned, matching
        // DRNEnv.Product and DRNEnv.Dev.
        if (!EnvManager.isProduct()) {
            return 1
        }

        return 0
    }

    /**
     * 设置 DRN 包的开发环境状态。
     * 此方法允许您明确设置 DRN 包的开发环境状态。
     *
     * @param state 要设置的开发环境状态。应使用 [DRNEnv.Product] 表示生产环境，
     * 使用 [DRNEnv.Dev] 表示开发环境。
     */
    fun setEnvState(state: Int) {
        // Values other than 0 or 1 fall back to the product environment.
        EnvManager.setEnvState(state)
    }

    /**
     * 重置所有操作，并重新开始，会清除所有本地保存的数据
     * 这将清除所有下载的包、使用次数缓存、锁定信息和最小版本缓存。
     * 此外，它还会清除环境首选项和预设包的缓存。
     */
    fun reset() {
        // Only downloaded bundles are removed here, while clearCache removes all bundles but keeps
        // locks, env prefs and the min-version cache.
        clearDownloadedBundles()
        BundleCleaner.clearUseTimes()
        // This also refreshes the batch after the locks are cleared, so the batch is rebuilt
        // before the env prefs and min-version cache are wiped.
        unlockAllBundles()
        EnvManager.clearEnvPrefs()
        DRNBundleManager.engine.clearReferences()
        MinVersionHelper.clearCache()
        // 清除预设包的 SP 缓存
        clearPresetBundleSp()
    }

    /**
     * 删除所有包，不清除其他数据
     */
    fun clearCache() {
        // This deletes every bundle but leaves locks, env state and preset caches intact.
        clearAllBundles()
        BundleCleaner.clearUseTimes()
        DRNBundleManager.engine.clearReferences()
    }

    /**
     * 删除指定的 Bundle，并重新加载本地 Bundle。
     *
     * @param bundleName 指定的 Bundle 名称。
     * @param bundleVersion 指定的 Bundle 版本号，可为空。
     */
    fun deleteBundle(bundleName: String, bundleVersion: String?) {
        BundleCleaner.deleteBundle(bundleName, bundleVersion)
        // Local bundles are reloaded after deletion so the local metas no longer list the removed
        // bundle.
        LocalBundleManager.reloadLocalBundles()
    }

    /**
     * 解锁所有锁定的 Bundle 版本
     *
     * @see [LockBundleSp]
     */
    fun unlockAllBundles() {
        LockBundleSp.clearLocks()
        BatchProcessor.fetchBatchBundles()
    }

    /**
     * 解除对特定 Bundle 版本的锁定。
     *
     * @param bundleName 指定的 Bundle 名称。
     * @see [LockBundleSp]
     */
    fun unlockBundle(bundleName: String) {
        // The batch is refreshed after each lock change so it sees the new lock state.
        LockBundleSp.unlockBuild(bundleName)
        BatchProcessor.fetchBatchBundles()
    }

    /**
     * 锁定或解锁特定 bundle 的版本。
     *
     * @param bundleName 要锁定的 bundle 的名称，不能为空字符串。
     * @param bundleVersion 要锁定的版本，不能为空字符串。
     * @param isLock true 表示锁定，false 表示解除锁定。
     * @return 参数为空时返回 false，否则返回 true。
     *
     * @see LockBundleSp
     */
    fun setLockBundleState(
        bundleName: String,
        bundleVersion: String,
        isLock: Boolean
    ): Boolean {
        // Both arguments must be non-empty; otherwise nothing is written and false is returned.
        if (bundleName.isEmpty() || bundleVersion.isEmpty()) {
            LogUtils.error("DebugPanel, setLockBundleState, bundleName or bundleVersion is empty.")
            return false
        }

        // The frozen state is read before the lock changes, so the batch refresh depends on
        // whether the bundle was frozen beforehand, not on the result of this call.
        val builtId = LockBundleSp.isBuildFrozen(bundleName)
        if (isLock) {
            LockBundleSp.lockBundle(bundleName, bundleVersion)
        } else {
            LockBundleSp.removeLock(bundleName)
        }

        // When the bundle was not frozen, the lock is written without refreshing the batch.
        if (builtId) {
            BatchProcessor.fetchBatchBundles()
        }

        return true
    }
}
