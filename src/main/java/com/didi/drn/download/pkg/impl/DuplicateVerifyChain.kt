/*
 * Deduplicates concurrent downloads that share the same bundle, version and sub-package key. A
 * mutex shared across the process guards the check-and-register step in DownloadTaskPool. The
 * first request for a key registers it and runs the rest of the chain, while later requests
 * register a listener and suspend until that run publishes its result. The running request
 * publishes a result and unregisters the key in a finally block, even when the downstream chain
 * throws, so waiters are woken and the key can be downloaded again afterwards.
 */
package com.didi.drn.download.pkg.impl

import com.didi.drn.download.pkg.BundleDownloadState
import com.didi.drn.download.pkg.base.AbsDownloadChain
import com.didi.drn.download.pkg.download.DownloadTaskFinishListener
import com.didi.drn.download.pkg.download.DownloadTaskPool
import com.didi.drn.download.pkg.model.BundleDownloadResult
import com.didi.drn.download.pkg.model.ChainRequest
import com.didi.drn.download.pkg.utils.LogUtils
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * bundle重复验证，是否已经执行了下载流程了
 *
 * 同一个taskName，在同一时刻，只允许处理一个，如果过来的不是第一个，那么也需要监听，
 * 将已在执行的任务的下载结果通过回调作为本次请求的结果返回
 */
class DuplicateVerifyChain : AbsDownloadChain() {

    override suspend fun handle(chainRequest: ChainRequest): BundleDownloadResult? {
        val taskName = "${chainRequest.downloadModel.bundleName}" +
                "@${chainRequest.downloadModel.bundleVersion}" +
                "@${chainRequest.downloadModel.subPackageName}"
        LogUtils.logInfo("DuplicateVerifyChain start, taskName = $taskName")
        // Check and register run under one lock, so only one of two requests arriving together
        // downloads.
        return if (registerLock.withLock {
                // Registration is skipped when there is no next chain, so such a request falls
                // through to the failure branch without leaving a key behind.
                DownloadTaskPool.isTaskRegistered(taskName).also { registered ->
                    if (!registered && nextChain != null) DownloadTaskPool.addTask(taskName)
                }
            }) {
            LogUtils.logInfo("taskPool 已经有${taskName} 这个任务了，无需重复下载")
            performListenerSync(taskName)
        } else {
            LogUtils.logInfo("taskPool 开始下载任务：$taskName")
            val chain = nextChain
            if (chain != null) {
                // 注册一下，然后传下去。（注册已在上面的锁内完成）
                // If this call throws, a result is still published and the task is still
                // removed.
                var downloadResult: BundleDownloadResult? = null
                try {
                    downloadResult = chain.handle(chainRequest)
                } finally {
                    // 通知监听方下载结果
                    DownloadTaskPool.notifyListeners(taskName, downloadResult ?: createResult {})
                    DownloadTaskPool.removeTask(taskName)
                }
                downloadResult
            } else {
                getChainResult {
                    code = BundleDownloadState.DuplicateVerifyFailed.code
                    errorTitle = BundleDownloadState.DuplicateVerifyFailed.errorTitle
                    message = "bundle重复验证失败，taskName = $taskName"
                }
            }
        }
    }

    private suspend fun performListenerSync(taskName: String): BundleDownloadResult {
        val deferred = CompletableDeferred<BundleDownloadResult>()
        // Copied to a local because, inside the listener object, the name taskName resolves to the
        // object's own overriding property.
        val finishedTaskName = taskName
        val listener = object : DownloadTaskFinishListener {
            override val taskName: String = finishedTaskName

            override fun onDownloadFinished(result: BundleDownloadResult) {
                LogUtils.logInfo("onTaskFinish, taskName = $taskName, $result")
                // Only code and message are carried into the waiter's result; errorTitle is not
                // copied.
                deferred.complete(
                    getChainResult {
                        code = result.code
                        message = "taskName = $taskName 流程结束, ${result.message}"
                    }
                )
                DownloadTaskPool.removeListener(this)
            }

        }
        DownloadTaskPool.addListener(listener)
        return deferred.await()
    }

    private companion object {
        /**
         * Held in the companion, so one lock is shared by every DuplicateVerifyChain instance.
         */
        private val registerLock = Mutex()
    }

}
