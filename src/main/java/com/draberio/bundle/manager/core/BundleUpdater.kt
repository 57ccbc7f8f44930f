/*
 * Asks the server for the current metadata of one bundle and compares its bundleVersion and
 * buildVersion, and those of each listed dependency, with what LocalBundleManager holds.
 * checkUpdateSingleBundle builds a list of DownloadModel entries and a needNotifyEngine flag on a
 * Default-dispatcher coroutine, then passes both to downloadBundles. downloadBundles runs every
 * download in parallel and waits for all of them. It broadcasts status 1 only when all of them
 * succeeded, then reloads the local bundle cache. The Deferred yields false when the request
 * failed, the update was deferred or nothing needed downloading, and true once a batch was
 * downloaded.
 */
package com.draberio.bundle.manager.core

import com.didi.drn.download.pkg.BundleDownloadManager
import com.didi.drn.download.pkg.BundleDownloadState
import com.didi.drn.download.pkg.model.BundleDownloadResult
import com.didi.drn.download.pkg.model.DownloadModel
import com.didi.drn.download.pkg.utils.exceptionHandler
import com.draberio.bundle.manager.DRNBundleManager
import com.draberio.bundle.manager.core.download.DownloadSource
import com.draberio.bundle.manager.model.OpenBundleInfo
import com.draberio.bundle.manager.model.SingleBundle
import com.draberio.bundle.manager.repo.BundleRepo
import com.draberio.bundle.manager.util.DRNBundleBroadcastUtil
import com.draberio.bundle.manager.util.LogUtils
import com.draberio.bundle.manager.util.toDownloadModel
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal object BundleUpdater {
    /**
     * isLockBundle only suppresses the engine broadcast after a successful download;
     * openBundleInfo is passed to the request unchanged.
     */
    internal fun checkUpdateSingleBundle(
        bundleName: String,
        isLockBundle: Boolean = false,
        openBundleInfo: OpenBundleInfo? = null
    ): Deferred<Boolean> {
        // The job runs on GlobalScope, so it is not cancelled with any caller's scope; callers see
        // the outcome only by awaiting the returned Deferred.
        return GlobalScope.async(Dispatchers.Default + exceptionHandler) {
            val response = BundleRepo().requestSingleBundle(
                bundleName,
                "",
                DownloadSource.OpenPageAsync,
                openBundleInfo
            )
            // A null response makes the comparison null == 0 false, so a missing response and a
            // non-zero errno both take the branch that logs and yields false.
            if (response?.errno == 0) {
                val responseBundleInfo = response.data
                if (responseBundleInfo != null) {
                    val downloadModelList = mutableListOf<DownloadModel>()
                    // Starts true and is cleared when the main bundle needs nothing, or when it is
                    // new locally but not force-updated: with forceUpdate = 0 and no local copy of
                    // bundleVersion, the bundle is still downloaded, but the later broadcast is
                    // skipped.
                    var needNotifyEngine = true

                    // 检查主 bundle 是否需要更新
                    val hasLocalBundle = LocalBundleManager.hasLocalBundle(bundleName, responseBundleInfo.bundleVersion)

                    // There are three cases: same build (skip), another build of the same version
                    // (download only when forceUpdate is 1), or no local copy of this version
                    // (always download).
                    if (hasLocalBundle) {
                        // 本地有这个版本的 bundle，检查 buildVersion
                        val hasSameBuild = LocalBundleManager.hasBuildVersion(
                            bundleName,
                            responseBundleInfo.bundleVersion,
                            responseBundleInfo.buildVersion
                        )
                        if (hasSameBuild) {
                            // buildVersion 相同，不需要下载
                            LogUtils.info("本地已经有这个buildVersion的bundle，${responseBundleInfo.bundleName}")
                            // Dependencies are still checked below, so a call can download only
                            // dependencies and return true without notifying the engine.
                            needNotifyEngine = false
                        } else {
                            // buildVersion 不同，需要更新
                            if (responseBundleInfo.forceUpdate == 1) {
                                downloadModelList.add(
                                    responseBundleInfo.toDownloadModel(DownloadSource.OpenPageAsync)
                                )
                            } else {
                                // 如果不强制更新，先记录这个build版本的文件
                                // 在下次进入的时候再处理
                                LogUtils.info("check update 本地没有这个build的包，${responseBundleInfo.bundleName}， 下次启动时再处理")
                                BundleCleaner.saveCoverBundleInfo(responseBundleInfo.bundleName, responseBundleInfo.bundleVersion)
                                // This early return skips the dependency checks and
                                // downloadBundles, so no dependency is fetched and the cache is
                                // not reloaded; only name and bundleVersion are recorded, not
                                // buildVersion.
                                return@async false
                            }
                        }
                    } else {
                        // 本地没有这个版本的 bundle，需要下载
                        downloadModelList.add(
                            responseBundleInfo.toDownloadModel(DownloadSource.OpenPageAsync)
                        )
                        // With forceUpdate = 1 and no local copy, needNotifyEngine stays true, so
                        // a fully successful download broadcasts status 1.
                        if (responseBundleInfo.forceUpdate != 1) {
                            needNotifyEngine = false
                        }
                    }

                    // 检查依赖 bundle
                    responseBundleInfo.dependenciesBundleList?.forEach { dependency ->
                        val hasDepBundle = LocalBundleManager.hasLocalBundle(dependency.bundleName, dependency.bundleVersion)
                        // Dependencies use the same version-then-build test, but forceUpdate is
                        // never consulted for them: any mismatch is queued, and no dependency
                        // changes needNotifyEngine.
                        if (hasDepBundle) {
                            // 本地有这个版本的依赖 bundle，检查 buildVersion
                            val hasSameBuild = LocalBundleManager.hasBuildVersion(
                                dependency.bundleName,
                                dependency.bundleVersion,
                                dependency.buildVersion
                            )
                            if (hasSameBuild) {
                                // buildVersion 相同，不需要下载
                                LogUtils.info("本地已经有这个buildVersion的bundle，${dependency.bundleName}")
                            } else {
                                // buildVersion 不同，需要下载
                                downloadModelList.add(
                                    dependency.toDownloadModel(DownloadSource.OpenPageAsync)
                                )
                            }
                        } else {
                            // 本地没有这个版本的依赖 bundle，需要下载
                            downloadModelList.add(
                                dependency.toDownloadModel(DownloadSource.OpenPageAsync)
                            )
                        }
                    }

                    downloadBundles(downloadModelList, responseBundleInfo, needNotifyEngine, isLockBundle)
                } else {
                    LogUtils.error("checkUpdateSingleBundle, fetch接口response.data = null")
                    false
                }
            } else {
                LogUtils.error("checkUpdateSingleBundle, fetch 接口response = null")
                false
            }
        }
    }

    /**
     * Returns false only for an empty list; any started batch returns true even if some downloads
     * failed, so the result tells whether work was attempted, not whether it succeeded.
     */
    private suspend fun downloadBundles(
        downloadModelList: List<DownloadModel>,
        response: SingleBundle,
        needNotifyEngine: Boolean,
        isLockBundle: Boolean = false
    ): Boolean {
        if (downloadModelList.isEmpty()) {
            LogUtils.info("checkUpdateSingleBundle, 没有需要下载的bundle")
            return false
        }
        val deferredList = mutableListOf<Deferred<BundleDownloadResult?>>()
        // Every download is started before any is awaited, so they run concurrently.
        downloadModelList.forEach { downloadModel ->
            val task = BundleDownloadManager.instance.download(
                context = DRNBundleManager.context,
                downloadModel = downloadModel
            )
            deferredList.add(task)
        }
        // awaitAll rethrows if any task completes with an exception, and then the success check,
        // broadcast and cache reload below do not run.
        val downloadResults = deferredList.awaitAll()
        var allDownloadSuccess = true
        downloadResults.forEach {
            // A null result is unequal to the success code, so it counts as a failure.
            if (it?.code != BundleDownloadState.Success.code) {
                allDownloadSuccess = false
            }
        }
        if (allDownloadSuccess) {
            LogUtils.info("${response.bundleName}, 所有需要更新的bundle都下载成功")
            // A broadcast needs three conditions: every download succeeded, the bundle is not
            // locked, and needNotifyEngine stayed true.
            if (!isLockBundle && needNotifyEngine) {
                LogUtils.info("${response.bundleName}, forceUpdate == 1，需要通知引擎 ")
                DRNBundleBroadcastUtil.sendBroadcast(
                    DRNBundleManager.context,
                    "status" to 1,
                    "bundleName" to response.bundleName
                )
            } else {
                LogUtils.info("${response.bundleName}, 不需要通知引擎 ")
            }
        } else {
            LogUtils.error("${response.bundleName}, 部分bundle下载失败")
        }
        // 不管有没下载完成都刷新一下缓存即可
        LocalBundleManager.reloadLocalBundles()
        return true
    }
}
