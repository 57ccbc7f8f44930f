/*
 * Keeps installed bundles in step with a batch update endpoint while the app is in the foreground
 * and the base bundle is ready. start() registers a lifecycle observer: foreground events begin
 * timer polling and background events cancel the timer. Each allowed poll tick sends the local
 * bundle metas to the server in chunks, applies the returned delete or cover operations and
 * minimum versions, then downloads each recommended bundle and its missing dependencies. During
 * the first fetch, downloads are collected in delayedBundles and run only after a configured
 * delay. isFirstBatch, delayedBundles, lastRequestTime and pollingTimer are shared by the timer
 * thread, coroutines and lifecycle callbacks.
 */
package com.draberio.bundle.manager.core.batch

import android.os.SystemClock
import com.didi.drn.download.pkg.BundleDownloadManager
import com.didi.drn.download.pkg.download.trigger.AppState
import com.didi.drn.download.pkg.utils.exceptionHandler
import com.draberio.bundle.manager.DRNBundleManager
import com.draberio.bundle.manager.IBundleManagerReadyListener
import com.draberio.bundle.manager.core.BundleCleaner
import com.draberio.bundle.manager.core.LocalBundleManager
import com.draberio.bundle.manager.core.download.BundleDownloader
import com.draberio.bundle.manager.core.download.DownloadSource
import com.draberio.bundle.manager.core.loader.impl.LocalDevBundleLoader
import com.draberio.bundle.manager.env.lock.LockBundleSp
import com.draberio.bundle.manager.model.BatchBundleDetail
import com.draberio.bundle.manager.repo.BundleRepo
import com.draberio.bundle.manager.util.LogUtils
import com.draberio.bundle.manager.util.getUpdatePollingMinInterval as getBatchMinInterval
import com.draberio.bundle.manager.util.getBatchDownloadDelay as getFirstBatchDelay
import com.draberio.bundle.manager.util.getUpdatePollingInterval as getPollingInterval
import com.draberio.bundle.manager.util.isBundlePollingEnabled as isBatchPollingEnabled
import com.draberio.bundle.manager.util.isNetworkAvailable
import com.draberio.bundle.manager.util.toDownloadModel
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object BatchProcessor {
    /**
     * Uptime in milliseconds of the last fetch that passed the interval gate. Starting at 0 lets
     * the first tick through whenever device uptime already exceeds the minimum interval.
     */
    private var lastRequestTime = 0L
    /**
     * Non-null only while polling is active; stopPolling cancels it and sets it back to null.
     */
    private var pollingTimer: Timer? = null

    /**
     * Written by lifecycle callbacks and read later inside the ready listener, so it is volatile
     * to make the latest value visible across threads.
     */
    @Volatile
    private var isInForeground = false

    /**
     * Ensures that repeated foreground events before the manager is ready register only one ready
     * listener; it is never reset.
     */
    @Volatile
    private var readyListenerAdded = false

    // 首次启动批量更新的标志
    private var isFirstBatch = true

    // 首次启动时存储需要延迟下载的bundle
    private var delayedBundles = CopyOnWriteArrayList<BatchBundleDetail>()

    /**
     * Polls immediately if the base bundle is ready, or else defers to a single ready listener.
     * That listener checks isInForeground when it fires, so moving to the background before
     * readiness prevents polling from starting.
     */
    fun backToForeground() {
        isInForeground = true
        if (DRNBundleManager.instance.baseBundleReady.get()) {
            startPollingBatchFetch()
        } else if (!readyListenerAdded) {
            readyListenerAdded = true
            DRNBundleManager.instance.addBundleManagerReadyListener(object :
                IBundleManagerReadyListener {
                override fun onBundleManagerReady() {
                    LogUtils.infoWithTag(TAG, "BundleManager已准备好，批量接口开始")
                    if (isInForeground) {
                        startPollingBatchFetch()
                    }
                }
            })
        }

    }

    /**
     * Returns early when there is no recommendation, when the exact name and version is already
     * local, or when the network is down; otherwise it downloads, records and fetches dependencies
     * in that order.
     */
    private suspend fun handleBundle(batchBundleDetail: BatchBundleDetail) {
        val recommendBundle = batchBundleDetail.recommendBundle
        if (recommendBundle == null) {
            LogUtils.error("handleBundle, recommend 是空")
            return
        }

        if (LocalBundleManager.hasLocalBundle(
                recommendBundle.bundleName,
                recommendBundle.bundleVersion
            )
        ) {
            LogUtils.infoWithTag(
                TAG,
                "本地已经有${recommendBundle.bundleName}@${recommendBundle.bundleVersion}, 不需要下载"
            )

            // 本地已存在，从延迟集合中移除
            if (delayedBundles.contains(batchBundleDetail)) {
                delayedBundles.remove(batchBundleDetail)
            }
            return
        }
        // 判断网络是否可用
        val context = DRNBundleManager.instance.context
        if (!isNetworkAvailable(context)) {
            LogUtils.errorWithTag(TAG, "网络不可用，不需要下载")
            return
        }

        // 下载bundle
        val deferred = BundleDownloadManager.instance.download(
            context,
            recommendBundle.toDownloadModel(DownloadSource.BatchUpdate)
        )
        // 等待结果
        deferred.await()
        // 记录本地bundle
        LocalBundleManager.updateLocalBundle(
            recommendBundle.bundleName,
            recommendBundle.bundleVersion
        )

        val dependencies = recommendBundle.dependencies
        if (dependencies != null) {
            for (bundle in dependencies) {
                // 判断依赖的其他插件
                if (!LocalBundleManager.hasLocalBundle(bundle.bundleName, bundle.bundleVersion)) {
                    BundleDownloader().execute(
                        DownloadSource.BatchUpdate, bundle.bundleName, bundle.bundleVersion
                    )
                }
            }
        }
    }

    /**
     * Filters out frozen and local-dev bundles and keeps one meta per name, then queries the
     * server in chunks. For example, 25 metas with a query size of 10 give requests of 10, 10 and
     * 5. A null response or a nonzero errno ends the whole coroutine, so later chunks and the
     * first-batch step are skipped and isFirstBatch stays true.
     */
    fun fetchBatchBundles() {
        GlobalScope.launch(Dispatchers.Default + exceptionHandler) {
            val installedBundles = LocalBundleManager.getLocalBundleMetas()
                // 过滤掉构建变体被冻结的
                .filter { run { !LockBundleSp.instance.isBuildFrozen(it.name) } }
            val originBundleMetas = installedBundles.filter {
                !LocalDevBundleLoader.hasLocalDevBundle(it.name)
            }

            // distinctBy keeps the first meta seen for each name.
            val bundleMetas = originBundleMetas.distinctBy { it.name }

            // 分批处理
            val bundleMetasSize = DRNBundleManager.instance.globalConfigHandler.getBatchQueryNum()
            // chunked throws IllegalArgumentException if the configured size is zero or negative.
            bundleMetas.chunked(bundleMetasSize).forEach { list ->
                val templateResponse = BundleRepo().requestBatchBundle(list)
                LogUtils.error("batch 接口response = $templateResponse")
                if (templateResponse == null || templateResponse.errno != 0) {
                    return@launch
                }
                // 去下载与安装
                val batchBundle = templateResponse.data
                val bundleList = batchBundle?.bundleList
                if (bundleList != null) {
                    handleBundleList(bundleList)
                }
            }

            // The flag is cleared only after every chunk succeeds, so all items from the whole
            // first fetch were routed into delayedBundles.
            if (isFirstBatch) {
                LogUtils.infoWithTag(TAG, "首次启动批量更新，延迟加载2")
                isFirstBatch = false
                // 延迟执行首次收集的下载任务
                launch(Dispatchers.Default) {
                    // 获取接口配置
                    val delayTime = getFirstBatchDelay()

                    LogUtils.infoWithTag(TAG, "延迟时间是" + delayTime + " ms")

                    delay(delayTime)
                    LogUtils.infoWithTag(TAG, "开始真正下载首次批量bundle3")
                    delayedBundles.forEach { bundle ->
                        handleBundle(bundle)
                    }
                    // 清空已下载的bundle，防止重复下载
                    delayedBundles.clear()
                    LogUtils.infoWithTag(TAG, "firstBatchDownloadBundles.size = ${delayedBundles.size}")
                }
            }
        }
    }

    /**
     * For each item, operation 1 records cover info, and operation 2 records cover info if the
     * bundle is running or deletes it if not; any other operation is ignored. Each item then
     * stores its minimum version and is either deferred or downloaded.
     */
    private suspend fun handleBundleList(bundleList: List<BatchBundleDetail>) {
        bundleList.forEach { item ->
            val localBundleList = item.localBundleList
            // 处理localBundleList
            if (localBundleList.isNullOrEmpty()) {
                LogUtils.error("handleBundle, localBundleList 是空")
            } else {
                localBundleList.forEach { localBundle ->
                    if (localBundle.operation == 1) {
                        BundleCleaner.saveCoverBundleInfo(localBundle.bundleName, localBundle.bundleVersion)
                    } else if (localBundle.operation == 2) {
                        // 已安装则记录覆盖信息，否则删除该bundle
                        val bundleName = localBundle.bundleName
                        val bundleVersion = localBundle.bundleVersion
                        if (DRNBundleManager.instance.engine.isBundleRunning(
                                bundleName,
                                bundleVersion
                            )
                        ) {
                            BundleCleaner.saveCoverBundleInfo(bundleName, bundleVersion)
                        } else {
                            BundleCleaner.deleteBundle(
                                bundleName,
                                bundleVersion
                            )
                        }
                    }
                }
            }

            // An empty minimum version leaves any previously saved value for this bundle
            // untouched.
            if (item.launchFallbackMinVersion.isNotEmpty()) {
                MinVersionHelper.instance.saveMinVersion(
                    item.bundleName,
                    item.launchFallbackMinVersion
                )
            }

            // On later rounds handleBundle awaits each download, so the items are processed one
            // after another.
            if (isFirstBatch) {
                LogUtils.infoWithTag(TAG, "${item.bundleName} 启动第一次批量更新，添加到延迟集合")
                // 首次逻辑
                // 首次启动批量更新收集需要下载的bundle添加到集合中
                delayedBundles.add(item)
            } else {
                handleBundle(item)
            }
        }
    }

    /**
     * Schedules with a zero initial delay and a fixed delay equal to the interval, which is read
     * once here. The action runs on the Timer's own thread, and the existing Timer is reused if
     * one is present.
     */
    private fun polling(action: () -> Unit) {
        val interval = getPollingInterval()
        if (pollingTimer == null) {
            pollingTimer = Timer()
        }
        pollingTimer?.schedule(object : TimerTask() {
            override fun run() {
                LogUtils.info("batch bundle start polling..")
                action()
            }
        }, 0, interval)
    }

    /**
     * Minimum versions are loaded before the observer is registered, so they are in memory before
     * any foreground event can start polling.
     */
    fun start() {
        // 加载最小版本状态
        MinVersionHelper.instance.loadMinVersions()
        AppState.addObserver(object : AppState.AppLifecycleObserver {
            override fun onBackground() {
                isInForeground = false
                stopPolling()
            }

            override fun onForeground() {
                backToForeground()
            }
        }, true)
    }

    /**
     * Each tick first checks the polling switch and then the minimum gap on the monotonic uptime
     * clock. For example, with a minimum of 60000, a last request at 100000 and now at 130000, the
     * gap of 30000 is too small and the tick is skipped.
     */
    private fun startPollingBatchFetch() {
        LogUtils.error("BundleManager的批量接口开始请求。。")
        polling {
            if (isBatchPollingEnabled()) {
                val minInterval = getBatchMinInterval()
                if ((SystemClock.uptimeMillis() - lastRequestTime) < minInterval) {
                    LogUtils.error("batch 本次请求间隔小于最小间隔时间， return")
                    return@polling
                } else {
                    // The timestamp is set before the fetch is launched, so a fetch that fails
                    // still counts toward the interval.
                    lastRequestTime = SystemClock.uptimeMillis()
                    fetchBatchBundles()
                }
            } else {
                LogUtils.error("BundleManager的批量轮询关闭。。")
            }
        }
    }

    /**
     * A cancelled Timer cannot accept new tasks, so it is set to null here to let the next polling
     * call create a fresh one.
     */
    fun stopPolling() {
        if (pollingTimer != null) {
            LogUtils.info("batch bundle stop polling..")
            pollingTimer?.cancel()
        }
        pollingTimer = null
    }
}
