/*
 * Locks a bundle to a version, or to a version plus build, downloading only what is not already on
 * disk. load checks the params type and hands off to loadAndLockBundle, which runs on the IO
 * dispatcher and builds a tag for messages. If the bundle and every dependency listed in its meta
 * are already local, it locks at once. Otherwise it asks BundleRepo for the lock bundle, queues
 * download models for the missing main build and missing dependencies, and passes them to
 * downloadBundles, which writes the lock through LockBundleSp only after every download succeeds.
 */
package com.draberio.bundle.manager.core.loader.impl

import com.didi.drn.download.pkg.BundleDownloadManager
import com.didi.drn.download.pkg.BundleDownloadState
import com.didi.drn.download.pkg.model.DownloadModel
import com.didi.drn.download.pkg.utils.exceptionHandler
import com.draberio.bundle.manager.DRNBundleManager
import com.draberio.bundle.manager.core.BundleCleaner
import com.draberio.bundle.manager.core.LocalBundleManager
import com.draberio.bundle.manager.core.MetaParser
import com.draberio.bundle.manager.core.download.DownloadSource
import com.draberio.bundle.manager.core.loader.AbsBundleLoader
import com.draberio.bundle.manager.core.loader.IBundleLoader
import com.draberio.bundle.manager.core.loader.model.BundleLoadParams
import com.draberio.bundle.manager.debugpanel.UrlAction
import com.draberio.bundle.manager.env.lock.LockBundleSp
import com.draberio.bundle.manager.model.LockBundleRequest
import com.draberio.bundle.manager.model.SingleBundle
import com.draberio.bundle.manager.repo.BundleRepo
import com.draberio.bundle.manager.util.LogUtils
import com.draberio.bundle.manager.util.toDownloadModel
import com.draberio.bundle.manager.util.showShortToastAsync
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

class LockBundleLoader : AbsBundleLoader(), IBundleLoader {

    /**
     * Any params that are not a LockBundleRequest throw IllegalArgumentException; the request's
     * urlAction picks the lock mode.
     */
    override suspend fun load(params: BundleLoadParams) {
        if (params !is LockBundleRequest) {
            throw IllegalArgumentException("Invalid params type for LockBundleRequest")
        }
        loadAndLockBundle(params.urlAction, params)
    }

    private suspend fun loadAndLockBundle(action: UrlAction, lockBundleInfo: LockBundleRequest) {
        // Every early exit below uses return@withContext, so load returns normally without
        // locking.
        withContext(Dispatchers.IO + exceptionHandler) {
            val bundleName = lockBundleInfo.bundleName
            val bundleVersion = lockBundleInfo.bundleVersion
            val buildVersion = lockBundleInfo.buildVersion

            val tag: String
            val isLocalBundleExist: Boolean
            when (action) {
                UrlAction.LockVersion -> {
                    tag = "$bundleName@$bundleVersion"
                    isLocalBundleExist = LocalBundleManager.hasLocalBundle(bundleName, bundleVersion)
                }

                UrlAction.LockBuildVersion -> {
                    tag = "$bundleName@$bundleVersion@$buildVersion"
                    isLocalBundleExist = LocalBundleManager.hasBuildVersion(
                        bundleName,
                        bundleVersion,
                        buildVersion
                    )
                }

                else -> {
                    LogUtils.error("action not match.")
                    return@withContext
                }
            }

            // If the bundle is local but its meta cannot be read, the copy is deleted and the
            // index reloaded, and this call ends without asking the server.
            if (isLocalBundleExist) {
                LogUtils.info("本地有这个bundle，$tag")
                val mainMeta = MetaParser.readBundleMeta(bundleName, bundleVersion)
                if (mainMeta == null) {
                    LogUtils.error("BundleLoader.load, mainMeta == null")
                    BundleCleaner.deleteBundle(bundleName, bundleVersion)
                    LocalBundleManager.reloadLocalBundles()
                    LogUtils.info("delete bundle, $bundleName@$bundleVersion")
                    showShortToastAsync("meta.json解析失败")
                    return@withContext
                }

                // An empty list means every dependency named in the meta is on disk, so the lock
                // is written with no network call. The build version is stored only in build mode
                // and is null otherwise. A non-empty list falls through to the server request.
                val unloadBundleList = collectUnloadedDependencies(mainMeta)
                if (unloadBundleList.isEmpty()) {
                    // 本地有该bundle, 而且无缺失依赖, 则直接锁定
                    LogUtils.info("LockBundleLoader.load, 本地已有全部依赖bundle")
                    LockBundleSp.lockBundle(
                        bundleName,
                        bundleVersion,
                        if (action == UrlAction.LockBuildVersion) buildVersion else null
                    )
                    showShortToastAsync("已锁定bundle：$tag")
                    return@withContext
                }
            }

            // 走到这里, 可能是本地没有这个bundle包, 也可能是本地虽然有这个bundle包, 但是缺少某些依赖bundle
            LogUtils.info("loadAndUnlockBundle, start request lock bundle")
            // Reached when the bundle is absent or has missing dependencies. A null response, a
            // non-zero errno or null data each end here with a toast and no lock.
            val response = BundleRepo().requestLockBundle(lockBundleInfo)
            if (response?.errno != 0 || response.data == null) {
                LogUtils.error("loadTask, response = $response")
                showShortToastAsync("getLockBundle接口失败, response = $response")
                return@withContext
            }
            val singleBundle: SingleBundle? = response.data
            if (singleBundle == null) {
                LogUtils.error("getLockBundle接口返回data = null")
                return@withContext
            }

            // The main bundle is queued only when the exact build returned by the server is
            // absent, so a local copy of the same version with another build is still downloaded.
            val downloadModelList: MutableList<DownloadModel> = mutableListOf()
            // 加入本次要锁定的bundle包
            if (!LocalBundleManager.hasBuildVersion(
                    singleBundle.bundleName,
                    singleBundle.bundleVersion,
                    singleBundle.buildVersion
                )
            ) {
                downloadModelList.add(
                    DownloadModel().apply {
                        this.bundleName = singleBundle.bundleName
                        this.bundleVersion = singleBundle.bundleVersion
                        this.downloadUrl = singleBundle.downloadURL
                        this.md5 = singleBundle.md5
                        this.status = singleBundle.status
                        this.buildVersion = singleBundle.buildVersion
                    }
                )
            }

            // 本次要下载的依赖
            singleBundle.dependenciesBundleList?.forEach {
                // Dependencies are checked by name and version only, not by build, and each
                // missing one is converted with DownloadSource.OpenPage.
                if (!LocalBundleManager.hasLocalBundle(it.bundleName, it.bundleVersion)) {
                    downloadModelList.add(it.toDownloadModel(DownloadSource.OpenPage))
                }
            }

            // The list may be empty, for example when the server's build and all its dependencies
            // are already local. In that case nothing is awaited and the lock is written directly.
            downloadBundles(downloadModelList, singleBundle, action, tag)
        }
    }

    /**
     * 批量下载bundle, 涉及到主bundle包和依赖bundle包的下载
     */
    private suspend fun downloadBundles(
        downloadModelList: MutableList<DownloadModel>,
        response: SingleBundle,
        action: UrlAction,
        tag: String
    ) {
        // All downloads start together, and awaitAll waits for every one before any result is
        // checked. If a download throws, awaitAll rethrows the exception. The first result that is
        // null or not Success shows a failure toast, reloads the index and returns without
        // locking.
        downloadModelList.map { download ->
            BundleDownloadManager.download(DRNBundleManager.context, download)
        }.awaitAll().forEach {
            if (it?.code != BundleDownloadState.Success.code) {
                LogUtils.error("${response.bundleName}, 部分bundle下载失败")
                showShortToastAsync("锁build失败")
                LocalBundleManager.reloadLocalBundles()
                return
            }
        }

        LogUtils.info("${response.bundleName}, 所有bundle都下载成功")
        // The lock uses the name, version and build from the server response rather than the
        // request. The index is reloaded afterwards so the new downloads are seen.
        LockBundleSp.lockBundle(
            response.bundleName,
            response.bundleVersion,
            if (action == UrlAction.LockBuildVersion) response.buildVersion else null
        )
        showShortToastAsync("已锁定bundle：$tag")
        LocalBundleManager.reloadLocalBundles()
    }
}
