/*
 * Resolves a main bundle for opening: it uses the local copy when that copy is valid and complete,
 * and otherwise hands off to loadTask. A local copy is checked for RN version match, then for
 * minimum version (skipped for locked builds), then for readable meta; a failure at any step leads
 * to a redownload, and the RN and meta failures delete the copy first. With meta and all
 * dependencies present, it reports success through the weak callback, records the use time and,
 * unless the build is frozen, starts an update check.
 */
package com.draberio.bundle.manager.core.loader.impl

import com.didi.drn.download.pkg.BundleDownloadManager
import com.draberio.bundle.manager.DRNBundleManager
import com.draberio.bundle.manager.core.BundleCleaner
import com.draberio.bundle.manager.core.BundleUpdater
import com.draberio.bundle.manager.core.GetBundleStatus
import com.draberio.bundle.manager.core.LocalBundleManager
import com.draberio.bundle.manager.core.MetaParser
import com.draberio.bundle.manager.core.batch.MinVersionHelper
import com.draberio.bundle.manager.core.loader.AbsBundleLoader
import com.draberio.bundle.manager.core.loader.IBundleLoader
import com.draberio.bundle.manager.core.loader.model.BundleLoadParams
import com.draberio.bundle.manager.core.loader.model.MainBundleParams
import com.draberio.bundle.manager.core.loader.storage.SingleDataStore
import com.draberio.bundle.manager.env.lock.LockBundleSp
import com.draberio.bundle.manager.model.DrnBundleMeta
import com.draberio.bundle.manager.model.OpenBundleInfo
import com.draberio.bundle.manager.util.LogUtils
import com.draberio.bundle.manager.util.notifyResult

/**
 * 主包加载处理
 */
class MainBundleLoader : AbsBundleLoader(), IBundleLoader {

    /**
     * Any params that are not MainBundleParams throw IllegalArgumentException.
     */
    override suspend fun load(params: BundleLoadParams) {
        if (params !is MainBundleParams) {
            throw IllegalArgumentException("Invalid params type for MainBundleParams")
        }

        val bundleName = params.bundleName
        val version = params.version
        val minVersion = params.minVersion
        val weakCallback = params.weakCallback
        val isLockedBuild = params.isLockBundle

        // This runs before every branch below, including each early return.
        SingleDataStore.deleteSingleBundle(bundleName)

        if (LocalBundleManager.hasLocalBundle(bundleName, version)) {
            LogUtils.info("BundleLoader.load, 本地已有$bundleName@$version")
            // An empty requested version resolves to the newest local version. finalVersion is
            // used for checks, deletion, the meta path and the callback data, while most retries
            // pass the original version.
            val finalVersion = version.ifEmpty { LocalBundleManager.getLatestVersion(bundleName) }
            // 判定当前指定的bundle版本和DRN版本是否一致
            if (!LocalBundleManager.checkSourceRnVersion(bundleName, finalVersion)) {
                LogUtils.info("BundleLoader.load, delete bundle & updateLocalMeta")
                // On an RN version mismatch, the local copy is deleted and the index reloaded
                // before downloading again.
                BundleCleaner.deleteBundle(bundleName, finalVersion)
                LocalBundleManager.reloadLocalBundles()
                loadTask(bundleName, version, weakCallback,
                    isLockBundle = isLockedBuild)
                return
            }

            // Locked builds skip the minimum version check, so an older locked build is kept. An
            // unlocked copy below minVersion goes to loadTask without being deleted first.
            if (!isLockedBuild && !MinVersionHelper.checkMinVersion(bundleName, finalVersion, minVersion)) {
                // 本地有该bundle，本地的版本低于最小版本信息，需要重新下载bundle
                loadTask(bundleName, version, weakCallback,
                    isLockBundle = isLockedBuild)
                return
            }

            // The meta is read from <download path>/<name>/<finalVersion>/meta.json. If it cannot
            // be parsed, the copy is deleted and downloaded again.
            val metaPath = "${BundleDownloadManager.getDownloadPath(DRNBundleManager.context)}/$bundleName/$finalVersion/meta.json"
            val mainMeta: DrnBundleMeta? = MetaParser.parseMetaFile(metaPath)
            if (mainMeta == null) {
                LogUtils.error("BundleLoader.load, mainMeta == null")
                BundleCleaner.deleteBundle(bundleName, finalVersion)
                LocalBundleManager.reloadLocalBundles()
                LogUtils.info("delete bundle, $bundleName@$finalVersion")
                loadTask(bundleName, version, weakCallback,
                    isLockBundle = isLockedBuild)
                return
            }
            val unloadBundleList = collectUnloadedDependencies(mainMeta)

            if (unloadBundleList.isEmpty()) {
                // 本地有该bundle, 而且无缺失依赖, 则直接返回成功
                LogUtils.info("BundleLoader.load, 本地已有全部依赖bundle")
                // The callback is held weakly. If its target is gone, the result is dropped, but
                // the use time and update check below still run.
                weakCallback.get()?.let {
                    it.notifyResult {
                        code = GetBundleStatus.Success.code
                        message = "获取本地bundle包"
                        data = MetaParser.loadBundleMeta(bundleName, finalVersion, true)
                    }
                }

                BundleCleaner.recordUseTime(mainMeta)
                // An update check starts only when LockBundleSp does not report the build as
                // frozen. It receives the current version and the build version from meta.
                if (!LockBundleSp.isBuildFrozen(bundleName)) {
                    // bundle没有冻结Build, 允许检测更新
                    BundleUpdater.checkUpdateSingleBundle(bundleName, isLockedBuild, OpenBundleInfo(finalVersion, mainMeta.buildMeta.buildVersion))
                } else {
                    LogUtils.info("cur bundle is locked build. don`t need update!")
                }
                return
            } else {
                // 本地虽然有该bundle, 但是缺少某些依赖bundle
                loadTask(bundleName, finalVersion, weakCallback, unloadBundleList,
                    isLockedBuild)
                return
            }
        }

        // Reached when no local copy exists for this name and version, so the main bundle and its
        // dependencies are loaded through loadTask.
        LogUtils.info("BundleLoader.load, bundleManager还没有ready，或本地还没有$bundleName@$version")
        // 本地还没有该bundle, 需要下载主包和依赖包
        loadTask(bundleName, version, weakCallback,
            isLockBundle = isLockedBuild)
    }
}
