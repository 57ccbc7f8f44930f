package com.didi.tools.ultron.loader.download

import android.content.Context
import androidx.annotation.RestrictTo
import androidx.work.WorkManager
import com.tools.ultron.soloader_library.Logger
import java.net.HttpURLConnection
import java.net.URL
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * WorkManager下载任务的补充方案
 * 执行原理：每一次network状态发生变化时，如果当前状态已为对应的Validated，触发异步重试的Task
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
internal object WorkManagerWorkaround : NetworkStateTracker.StateListener<NetworkStateTracker.NetworkState> {
    /**
     * Unlimited capacity means send in downloadIfNeed never suspends. Tasks wait here until the
     * consumer loop in startWorkaroundDownload receives them, so tasks queued before that loop
     * starts are kept.
     */
    private val taskChannel = Channel<FileDownloader.TaskInfo>(Channel.UNLIMITED)
    /**
     * Synchronized because the download coroutines add to this list on IO threads while
     * onStateChanged reads it and retryFailedTasks copies and clears it.
     */
    private val failedTasks = Collections.synchronizedList(mutableListOf<FileDownloader.TaskInfo>())
    private val logTag = Logger.buildTag("WorkManagerWorkaround")
    /**
     * Only the first caller whose compareAndSet turns this flag from false to true starts the
     * consumer loop.
     */
    private val workaroundRunning = AtomicBoolean(false)

    private lateinit var workManager: WorkManager
    /**
     * initialize must set this before any state change triggers recheckNetworkValidated; reading
     * an unset lateinit property throws.
     */
    private lateinit var networkCheckUrl: String

    /**
     * The returned Job completes once every task is queued, not once it is downloaded.
     */
    fun downloadIfNeed(tasks: List<FileDownloader.TaskInfo>): Job = GlobalScope.launch {
        tasks.forEach { taskChannel.send(it) }
    }

    fun initialize(context: Context, workManager: WorkManager, networkCheckUrl: String) {
        this.workManager = workManager
        this.networkCheckUrl = networkCheckUrl
        try {
            // The tracker reports state changes to onStateChanged. If registration throws, the
            // exception is dropped and no callbacks arrive.
            NetworkStateTracker(context).addStateListener(this)
        } catch (e: Exception) {

        }
    }

    override fun onStateChanged(state: NetworkStateTracker.NetworkState?) {
        state ?: return
        // The work runs in a coroutine because each recheck can block on network IO for up to the
        // timeouts.
        GlobalScope.launch {
            // 检测到当前 不可联网验证 - > 可联网验证 且 当前workaround处于未启动的状态 则启动workaround下载
            if (state.isConnected && state.isValidated.not()) {
                // A state that is connected but not validated is confirmed with a HEAD request
                // before the consumer loop starts.
                val isValidated = recheckNetworkValidated()
                // The flag is read and set atomically, so only one of several state changes
                // handled at the same moment can pass this check.
                if (isValidated && workaroundRunning.compareAndSet(false, true)) {
                    startWorkaroundDownload()
                }
            }

            // 若当前无联网能力 直接返回
            if (state.isConnected.not()) {
                return@launch
            }

            // 若当前无失败任务 直接返回
            if (failedTasks.isEmpty()) {
                return@launch
            }

            // 通过HEAD请求url重新验证网络是否可用
            val isValidated = recheckNetworkValidated()
            // This second recheck also runs for states that already report validation, whenever
            // failed tasks are pending.
            if (isValidated) {
                // 重试失败任务
                retryFailedTasks()
            }
        }
    }

    /**
     * Any connection that completes counts as validated, whatever the HTTP status. Any exception,
     * such as a timeout or refusal, returns false.
     */
    suspend fun recheckNetworkValidated() = withContext(Dispatchers.IO) {
        var connection: HttpURLConnection? = null
        try {
            connection = URL(networkCheckUrl).openConnection() as HttpURLConnection
            connection.connectTimeout = 15 * 1000
            connection.readTimeout = 15 * 1000
            connection.requestMethod = "HEAD"
            connection.connect()
            Logger.getInstance().debug(logTag, "Recheck network state validated=true")
            return@withContext true
        } catch (e: Exception) {
            Logger.getInstance().debug(logTag, "Recheck network state validated=false")
            return@withContext false
        } finally {
            // Runs on both outcomes, so the connection is released after each check.
            connection?.disconnect()
        }
    }

    private fun startWorkaroundDownload() = GlobalScope.launch {
        Logger.getInstance().debug(logTag, "Start workaround download")
        // receive suspends while the channel is empty, so the loop waits for new tasks instead of
        // ending.
        while (true) {
            val task = taskChannel.receive()
            // Tasks download one at a time. A failed result puts the task in failedTasks for retry
            // on a later validated state change.
            withContext(Dispatchers.IO) {
                val result = FileDownloader.downloadWithRetry(task)
                if (result.exceptionOrNull() != null) {
                    failedTasks.add(task)
                }
            }
        }
    }

    private fun retryFailedTasks() = GlobalScope.launch {
        Logger.getInstance().debug(logTag, "Retry failed tasks")
        // The list is copied, then cleared, so tasks that fail again during this pass are queued
        // for the next pass instead of this one. For example, with three failed tasks of which one
        // fails again, one task remains afterwards.
        val copied = ArrayList(failedTasks)
        failedTasks.clear()
        copied.forEach {
            withContext(Dispatchers.IO) {
                val result = FileDownloader.downloadWithRetry(it)
                if (result.exceptionOrNull() != null) {
                    failedTasks.add(it)
                }
            }
        }
    }

}
