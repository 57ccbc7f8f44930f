/*
 * Runs a background pre-download of bundles once the app is in the foreground and the callback
 * given to LaunchApollo.runWhenApolloLoaded fires. start waits for the foreground, execute checks
 * Wi-Fi or the mobile pre-download flag and posts preDownload after preDownloadDelay(), and
 * preDownload launches a coroutine at page 1. For each page, startPreDownloadPage checks the
 * network and the local size threshold, then requests that page's config list. It downloads only
 * bundles that are not already local, one at a time, and stops once total size reaches the
 * threshold. If the response says there are more pages, it recurses to the next one.
 */
package com.draberio.bundle.manager.core

import com.didi.drn.download.pkg.download.trigger.AppState
import com.didi.drn.download.pkg.utils.exceptionHandler
import com.draberio.bundle.manager.DRNBundleManager
import com.draberio.bundle.manager.apollo.LaunchApollo
import com.draberio.bundle.manager.core.download.BundleDownloader
import com.draberio.bundle.manager.core.download.DownloadSource
import com.draberio.bundle.manager.repo.BundleRepo
import com.draberio.bundle.manager.util.LogUtils
import com.draberio.bundle.manager.util.UiThreadHandler
import com.draberio.bundle.manager.util.getLocalBundleSizeThreshold as apolloLocalSizeThreshold
import com.draberio.bundle.manager.util.getAllDRNBundleFolderSize
import com.draberio.bundle.manager.util.isNetworkAvailable
import com.draberio.bundle.manager.util.isEnableMobilePreDownload as isPreDownloadOnMobileEnabled
import com.draberio.bundle.manager.util.isWifiConnected
import com.draberio.bundle.manager.util.getPreDownloadThreshold as preDownloadDelay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object PreDownloadProcessor {

    const val TAG = "PreDownloadProcessor"

    /**
     * Divisor that turns the byte total into megabytes, e.g. 5,242,880 bytes becomes 5.0.
     */
    const val BYTES_PER_MB: Double = 1024.0 * 1024.0

    /**
     *
     * 入口
     *
     */
    fun execute() {
        LogUtils.info("pre download prepare execute..")
        LaunchApollo.runWhenApolloLoaded {
            // wifi 判断前置
            if (DRNBundleManager.instance.context.isWifiConnected() || isPreDownloadOnMobileEnabled()) {
                UiThreadHandler.postDelayed({
                    LogUtils.info("start execute pre download")
                    preDownload()
                }, preDownloadDelay())
            } else {
                LogUtils.errorWithTag(TAG, "没有wifi连接，不需要提前下载")
            }
        }

    }

    fun preDownload() {
        // Moves the work off the UI thread onto Dispatchers.Default, with exceptionHandler in the
        // context to catch uncaught failures.
        GlobalScope.launch(Dispatchers.Default + exceptionHandler) {
            LogUtils.info("start execute pre download.")
            startPreDownloadPage(page = 1)
        }
    }

    fun start() {
        if (AppState.isForeground()) {
            execute()
        } else {
            LogUtils.infoWithTag(TAG, "app 还没在前台，需要等待")
            // The observer removes itself on the first foreground event, so execute runs once per
            // start call; background events are ignored.
            val callback = object : AppState.AppLifecycleObserver {
                override fun onBackground() {
                }

                override fun onForeground() {
                    AppState.removeObserver(this)
                    execute()
                }
            }
            AppState.addObserver(callback)
        }
    }

    /**
     * Returns megabytes, so every threshold comparison below is made in MB.
     */
    suspend fun getAllSize(): Double {
        val allSize = getAllDRNBundleFolderSize(DRNBundleManager.instance.context)

        val roundNum: Double = allSize / BYTES_PER_MB
        LogUtils.info("getAllSize, allSize = $allSize, roundNum = $roundNum MB")

        return roundNum
    }

    suspend fun startPreDownloadPage(page: Int) {
        // 满足网络条件
        val isAvailable = isNetworkAvailable(DRNBundleManager.instance.context)
        if (!isAvailable) {
            LogUtils.errorWithTag(TAG, "网络不可用，不需要下载")
            return
        }

        val apolloThreshold = apolloLocalSizeThreshold()
        // A threshold of 0 switches pre-download off completely.
        if (apolloThreshold == 0L) {
            LogUtils.error("stop preDownload, apolloLocalSizeThreshold == 0M")
            return
        }
        // pre download的条件为：总包大小小于apollo阈值
        if (getAllSize() < apolloThreshold) {
            // continue
        } else {
            LogUtils.error("startPreDownloadPage, cur all bundle size大于阈值")
            return
        }

        LogUtils.info("startPreDownloadPage, 开始请求第${page} 页")
        val bundleRepo = BundleRepo()
        val response = bundleRepo.requestPreDownload(page)
        val preDownloadResponse = response?.data
        LogUtils.error("requestPreDownload, response = $response")
        // A null response also returns here, because null != 0 is true.
        if (response?.errno != 0 || response.data == null) {
            return
        }

        val configList = preDownloadResponse?.configList // 实施预下载的 configList
        if (configList.isNullOrEmpty()) {
            return
        }

        // Bundles that LocalBundleManager already holds locally are skipped.
        val needPreDownloadList = configList.filter { !LocalBundleManager.hasLocalBundle(it) }

        LogUtils.info("needPreDownloadList = $needPreDownloadList")

        if (needPreDownloadList.isEmpty()) {
            LogUtils.info("needPreDownloadList is empty!!  don`t pre download.")
        } else {
            for (update in needPreDownloadList) {
                val downloadCompletable =
                    BundleDownloader().execute(DownloadSource.PreDownload, update)
                // Awaiting each download keeps them sequential, so the size check below includes
                // the bundle just fetched.
                downloadCompletable.await()
                // 下载结束检查剩余容量

                val allSize2: Double = getAllSize()
                // Leaving here ends the whole run, and no later pages are requested.
                if (allSize2 >= apolloThreshold) {
                    LogUtils.error("getAllBundleSize, allSize2已经超过阈值，return")
                    return
                }
            }
        }

        if (preDownloadResponse?.hasMore == true) {
            // The next page comes from the response's currentPage, not the page argument, and each
            // recursive call repeats the network and size checks.
            startPreDownloadPage(page = preDownloadResponse.currentPage + 1)
        } else {
            LogUtils.error("PreDownload, 已经到最后一页")
        }
    }
}
