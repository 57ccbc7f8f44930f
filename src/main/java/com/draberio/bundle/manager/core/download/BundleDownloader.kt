/*
 * Fetches one bundle and its dependencies: execute runs on a background coroutine, queries the
 * bundle's info, and keeps the response only when errno is 0 and data is present. It then works
 * out which packages are missing locally and downloads them together. On each path that finishes
 * normally, the optional callback gets exactly one result: query failure, nothing to download, a
 * failed download, or full success. After any download attempt, the local bundle list is reloaded
 * through LocalBundleManager.
 */
package com.draberio.bundle.manager.core.download

import com.didi.drn.download.pkg.BundleDownloadManager
import com.didi.drn.download.pkg.BundleDownloadState
import com.didi.drn.download.pkg.model.BundleDownloadResult
import com.didi.drn.download.pkg.model.DownloadModel
import com.didi.drn.download.pkg.utils.exceptionHandler
import com.draberio.bundle.manager.DRNBundleManager
import com.draberio.bundle.manager.core.BundleCleaner
import com.draberio.bundle.manager.core.GetBundleStatus
import com.draberio.bundle.manager.core.LocalBundleManager
import com.draberio.bundle.manager.core.MetaParser
import com.draberio.bundle.manager.model.BundleInfo
import com.draberio.bundle.manager.model.DRNBundleResult
import com.draberio.bundle.manager.model.DrnBundleMeta
import com.draberio.bundle.manager.model.SingleBundle
import com.draberio.bundle.manager.repo.BundleRepo
import com.draberio.bundle.manager.repo.DRNResponse
import com.draberio.bundle.manager.util.LogUtils
import com.draberio.bundle.manager.util.toDownloadModel
import com.draberio.bundle.manager.util.notifyResult as result
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

class BundleDownloader {

    val tag = "BundleDownloader"

    //校验数据
    private fun checkResponse(response: DRNResponse<SingleBundle>?): SingleBundle? {
        LogUtils.infoWithTag(tag, "checkResponse, response: $response")
        var data: SingleBundle? = null
        // A null response, a non-zero errno or missing data all yield null, which execute reports
        // as a query failure.
        if (response?.errno == 0 && response.data != null) {
            data = response.data
        }
        return data
    }

    private suspend fun downloadBundle(
        singleBundle: SingleBundle,
        downloadList: MutableList<DownloadModel>,
        callback: ((DRNBundleResult<DrnBundleMeta>) -> Unit)?
    ) {
        // An empty list means every needed package is already local; the meta is loaded with the
        // flag true, and local bundles are not reloaded on this path.
        if (downloadList.isEmpty()) {
            LogUtils.infoWithTag(tag, "checkUpdateSingleBundle, 没有需要下载的bundle")
            // 执行单个bundle下载环境的回调
            callback?.result {
                code = GetBundleStatus.Success.code
                message = "${singleBundle.bundleName}, 本地所有bundle都有"
                data = MetaParser.loadBundleMeta(singleBundle.bundleName, singleBundle.bundleVersion, true)
            }
            return
        }
        // Every download is started before any is awaited, so they run concurrently; awaitAll
        // suspends until all finish and fails at once if any of them throws.
        val multipleResult = downloadList.map {
            BundleDownloadManager.download(DRNBundleManager.getContext(), it)
        }.awaitAll()
        for (downloadResult in multipleResult) {
            // 部分bundle 下载失败，直接返回
            if (downloadResult?.code != BundleDownloadState.Success.code) {
                LogUtils.errorWithTag(tag, "${singleBundle.bundleName}, 部分bundle下载失败")
                // Finds the same first failure the loop stopped on, so that failure's message and
                // errorTitle are reported; any later failures are not.
                val failedResult = multipleResult.firstOrNull { item ->
                    item?.code != BundleDownloadState.Success.code
                }
                // 部分bundle 下载失败
                val msg = "部分bundle下载失败, ${failedResult?.message}"
                // 执行单个bundle下载环境的回调
                callback?.result {
                    code = GetBundleStatus.PartDownloadFailed.code
                    errorTitle =
                        failedResult?.errorTitle ?: GetBundleStatus.PartDownloadFailed.errorTitle
                    message = msg
                }
                // 加载本地所有的bundle
                LocalBundleManager.reloadLocalBundles()
                return
            }
        }
        // 所有需要更新的bundle下载成功
        LogUtils.infoWithTag(tag, "${singleBundle.bundleName}, 所有需要更新的bundle都下载成功")
        // 执行单个bundle下载环境的回调
        callback?.result {
            code = GetBundleStatus.Success.code
            message = "${singleBundle.bundleName}, 所有bundle都下载成功"
            data = MetaParser.loadBundleMeta(singleBundle.bundleName, singleBundle.bundleVersion, false)
        }
        // 加载本地所有的bundle
        LocalBundleManager.reloadLocalBundles()
    }

    fun execute(
        source: DownloadSource,
        bundleName: String,
        bundleVersion: String = "",
        callback: ((DRNBundleResult<DrnBundleMeta>) -> Unit)? = null
    ): Deferred<Unit> {
        // The background job refers to the callback directly, so it and whatever it captures
        // stay alive until the job finishes and a result is delivered.
        // GlobalScope is tied to no caller lifecycle; the returned Deferred is the only way to
        // wait for or cancel the job.
        return GlobalScope.async(Dispatchers.Default + exceptionHandler) {
            // step1: 查询bundle信息
            val response = fetchBundleInfo(bundleName, bundleVersion, source)
            // step2: 校验数据
            val data = checkResponse(response)
            // 数据无效
            if (data == null) {
                callback?.result {
                    code = GetBundleStatus.SingleQueryApiFailed.code
                    // The status errorTitle is used as a format template filled with errmsg; a
                    // null response fills it with the text null.
                    errorTitle = GetBundleStatus.SingleQueryApiFailed.errorTitle
                        .format(response?.errmsg)
                    message = "单个查询接口失败，errno=${response?.errno}, errmsg=${response?.errmsg}"
                }
                // Ends the job without downloading; the returned Deferred still completes
                // normally.
                return@async
            }
            // step3: 构建downloadList
            val downloadList = buildDownloadList(source, data)
            // step4: 批量下载更新包
            downloadBundle(data, downloadList, callback)
        }
    }

    // 构造 DownloadModel 列表
    private fun buildDownloadList(
        source: DownloadSource,
        data: SingleBundle
    ): MutableList<DownloadModel> {
        val parentBundleName = data.bundleName
        val downloadList = mutableListOf<DownloadModel>()
        // 组装待下载的父包信息
        if (LocalBundleManager.hasLocalBundle(parentBundleName, data.bundleVersion)) {
            // 本地已经有这个bundle
            if (LocalBundleManager.hasBuildVersion(parentBundleName, data.bundleVersion, data.buildVersion)) {
                // 有这个bundle的build版本
                LogUtils.infoWithTag(tag, "本地已经有这个buildVersion的bundle，${data.bundleName}")
            } else {
                // 没有这个bundle的build版本
                LogUtils.infoWithTag(tag, "check bundle 本地没有这个build的包，${data.bundleName}， 下次启动时再处理")
                BundleCleaner.saveCoverBundleInfo(data.bundleName, data.bundleVersion)
            }
        } else {
            // 本地没有这个bundle，需要下载
            downloadList.add(data.toDownloadModel(source))
        }
        // 组装待下载的依赖包信息
        data.dependenciesBundleList?.forEach {
            // 本地已经有这个bundle
            if (LocalBundleManager.hasLocalBundle(it.bundleName, it.bundleVersion)) {
                if (LocalBundleManager.hasBuildVersion(it.bundleName, it.bundleVersion, it.buildVersion)) {
                    // 有这个bundle的build版本
                    LogUtils.infoWithTag(tag, "本地已经有这个buildVersion的bundle，${it.bundleName}")
                } else {
                    // 没有这个bundle的build版本，需要下载
                    downloadList.add(it.toDownloadModel(source))
                }
            } else {
                // 本地没有这个bundle，需要下载
                downloadList.add(it.toDownloadModel(source))
            }
        }
        // The list may be empty, which downloadBundle reports as success without downloading
        // anything.
        return downloadList
    }

    // 查询bundle信息
    private suspend fun fetchBundleInfo(
        bundleName: String,
        bundleVersion: String,
        pullSource: DownloadSource
    ): DRNResponse<SingleBundle>? = BundleRepo().requestDownloadBundle(bundleName, bundleVersion, pullSource)
}
