/*
 * Decides when staged downloads run. start registers a process lifecycle observer and a
 * weak-network listener, and those events, like each staging call, end in handleWeakNetChange.
 * That check resumes staged work only when the app is foreground and the detected network type is
 * NORMAL. Resuming launches a background coroutine that walks the staging map, skips bundles
 * already present locally and downloads the rest one at a time. Afterwards it removes each
 * finished task, while failed tasks stay staged for the next trigger.
 */
package com.didi.drn.download.pkg.download.trigger

import androidx.lifecycle.ProcessLifecycleOwner

import com.didi.drn.download.pkg.BundleDownloadManager
import com.didi.drn.download.pkg.BundleDownloadState
import com.didi.drn.download.pkg.utils.exceptionHandler
import com.didi.drn.download.pkg.utils.LogUtils
import com.didiglobal.teemo.Type
import com.didiglobal.teemo.WeakNet
import com.didiglobal.teemo.WeakNetChangeListener

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DownloadTransferTrigger {
    private val tag = "DownloadTransferTrigger"

    /**
     * Each call registers a new lifecycle observer and a new network listener.
     */
    fun start() {
        ProcessLifecycleOwner.get().lifecycle.addObserver(BundleDownloadLifecycleObserver())
        startWeakNetListening()
    }

    // 监听网络状态
    fun startWeakNetListening() {
        WeakNet.addNetChangeListener(object : WeakNetChangeListener {
            override fun onWeakNetChanged(netType: Type) {
                LogUtils.logInfoWithTag(tag, "onWeakNetChange: $netType")
                handleWeakNetChange()
            }
        })
    }

    fun handleWeakNetChange() {
        // Detects the network type afresh instead of using the listener's netType, so callers
        // without a network event get the same check.
        val currentNetType = WeakNet.detectWeakNet().type
        LogUtils.logInfoWithTag(tag, "当前网络环境: $currentNetType")
        // 触发条件为：1 App可见  2 网络状态为强畅网（非弱网）
        if (AppState.foreground && currentNetType == Type.NORMAL) {
            resumeStagedDownloads()
        } else {
            LogUtils.logInfoWithTag(tag, "当前网络环境,暂存包不满足下载条件")
        }
    }

    /**
     * 遍历当前暂存的所有下载任务是否可以继续下载了？
     */
    fun resumeStagedDownloads() {
        if (DownloadStagingManager.pendingDownloads.isEmpty()) {
            LogUtils.logInfoWithTag(tag, "没有需要下载的中转站bundle")
            return
        }
        LogUtils.logInfoWithTag(tag, "开始下载中转站的bundle")

        // Runs on Dispatchers.Default, away from the caller's thread. An uncaught exception goes
        // to exceptionHandler and ends the coroutine, so tasks completed before it are not
        // removed.
        GlobalScope.launch(Dispatchers.Default + exceptionHandler) {
            // 记录下载完成的task
            val completeTasks = mutableSetOf<String>()

            // Downloads run one after another because await suspends until each finishes. Entries
            // staged while the loop runs may or may not be visited, since ConcurrentHashMap
            // iteration is weakly consistent.
            DownloadStagingManager.pendingDownloads.forEach { (taskId, model) ->
                // 若本地已存在此bundle，则需从map里移除
                if (BundleDownloadManager.ibdParamProvider.hasLocalBundle(
                        bundleName = model.bundleName,
                        bundleVersion = model.bundleVersion
                    )
                ) {
                    LogUtils.logInfoWithTag(
                        tag,
                        "本地已存在该bundle，taskId = $taskId"
                    )
                    completeTasks.add(taskId)
                    return@forEach
                }

                // The if expression picks downloadSub or download, and await applies to whichever
                // deferred result it returns.
                val result = if (model.isSubPackage) {
                    BundleDownloadManager.downloadSub(BundleDownloadManager.context, model)
                } else {
                    BundleDownloadManager.download(BundleDownloadManager.context, model)
                }.await()

                // 判断是否下载成功
                if (result?.code == BundleDownloadState.Success.code) {
                    LogUtils.logInfoWithTag(
                        tag,
                        "下载中转站bundle成功，taskId = $taskId"
                    )
                    completeTasks.add(taskId)
                } else {
                    // A null or non-success result leaves the task staged, so it is retried on the
                    // next foreground, network change or stage call.
                    LogUtils.logInfoWithTag(
                        tag,
                        "下载中转站bundle失败，taskId = $taskId, result = $result"
                    )
                }
            }

            // 移除暂存池成功的任务
            completeTasks.forEach { DownloadStagingManager.removeTask(it) }
        }
    }
}
