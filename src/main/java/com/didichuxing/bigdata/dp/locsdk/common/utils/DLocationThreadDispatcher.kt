/*
 * Runs tasks on one HandlerThread that is started lazily, and times each task while a slow-task
 * listener is set. Every post method first calls ensureStarted. It then wraps the runnable through
 * wrapTask if monitoring is on. Finally it either runs the task inline, when already on the
 * dispatcher thread, or hands it to the Handler. A wrapped task's finally block feeds updateStats,
 * and for tasks over slowThreshold also notifySlowTask; stats is guarded by lock. stop quits the
 * thread and clears the references, so the next post starts a fresh thread.
 */
package com.didichuxing.bigdata.dp.locsdk.common.utils

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.SystemClock
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.min

internal class DLocationThreadDispatcher(private val threadName:String) : IThreadDispatcher {

    private var handler: Handler? = null

    private var handlerThread: HandlerThread? = null

    private var exceptionHandler: ((Thread, Throwable) -> Unit)? = null

    private var crashed = false

    private var slowTaskListener: SlowTaskListener? = null

    private val stats = ThreadDispatcherStats(threadName)

    // 线程安全相关变量
    private val lock = Object()
    // 慢函数阈值，默认100ms
    private var slowThreshold: Long = 100L
    // 用于存储包装后的任务，以便removeCallbacks能正确移除
    private val wrappedTasks = ConcurrentHashMap<Runnable, Runnable>()

    // 任务计数器，用于生成任务名称
    private val taskCounter = AtomicLong(0)

    @Synchronized
    private fun ensureStarted() {
        start()
    }

    /**
     * Builds a timing wrapper named threadName-task-N, where N comes from a counter that stop
     * never resets. It stores the wrapper in wrappedTasks under the original runnable so
     * removeCallbacks can find it.
     */
    private fun wrapTask(task: Runnable): Runnable {
        val taskId = taskCounter.incrementAndGet()
        val taskName = "$threadName-task-$taskId"

        val monitoredTask = Runnable {
            val startTime = SystemClock.elapsedRealtime()

            try {
                task.run()
            } finally {
                val endTime = SystemClock.elapsedRealtime()
                val cost = endTime - startTime

                // 更新统计数据
                updateStats(cost)

                // 如果超过慢函数阈值，通知监听器
                if (cost > slowThreshold) {
                    val stackTrace = captureStackTrace()
                    notifySlowTask(cost, taskName, stackTrace)
                }

                // 从包装任务映射中移除
                wrappedTasks.remove(task)
            }
        }

        // 存储映射关系
        wrappedTasks[task] = monitoredTask
        return monitoredTask
    }

    /**
     * Takes at most the first 20 frames of the calling thread's current stack, formatted as
     * Class.method(File:line). Frames whose class name contains this class's qualified name, which
     * includes its nested and lambda classes, are skipped but still count toward the 20, so the
     * list can be shorter.
     */
    private fun captureStackTrace(): List<String> {
        val traceElements = mutableListOf<String>()
        val thread = Thread.currentThread()

        // 获取完整堆栈跟踪
        val stackTrace = thread.stackTrace

        // 提取有用的堆栈信息，最多取前20帧
        for (i in 0 until min(stackTrace.size, 20)) {
            val element = stackTrace[i]
            val className = element.className

            // 过滤掉调度器自身的调用帧
            if (className.contains("com.didichuxing.bigdata.dp.locsdk.common.utils.DLocationThreadDispatcher")) {
                continue
            }

            traceElements.add("${element.className}.${element.methodName}(${element.fileName}:${element.lineNumber})")
        }

        return traceElements
    }

    /**
     * Counts the slow task under lock, then calls the listener outside the lock on the thread that
     * ran the task.
     */
    private fun notifySlowTask(cost: Long, taskName: String, stackTrace: List<String>) {
        synchronized(lock) {
            stats.slowTasks++
        }

        slowTaskListener?.onSlowTask(
            threadName,
            cost,
            slowThreshold,
            taskName,
            stackTrace
        )
    }

    /**
     * Runs after each wrapped task. minCost is taken from the first task because resetStats leaves
     * it at 0. For example, tasks of 30 then 50 ms give min 30, max 50 and avg 40.
     */
    private fun updateStats(cost: Long) {
        synchronized(lock) {
            stats.apply {
                // 更新任务计数
                totalTasks++

                // 更新耗时统计
                totalCost += cost

                // 更新最大耗时
                if (cost > maxCost) {
                    maxCost = cost
                }

                // 更新最小耗时，第一次统计时也需要更新
                if (cost < minCost || totalTasks <= 1) {
                    minCost = cost
                }

                // 更新平均耗时
                avgCost = totalCost.toFloat() / totalTasks
            }
        }
    }
    /**
     * 判断当前线程是否存活，默认为false。
     *
     * @return 如果线程存活，返回true；否则返回false。
     */
    override fun isAlive(): Boolean {
        return handlerThread?.isAlive ?: false
    }

    /**
     * 执行任务队列中的任务
     *
     */
    override fun execute(runnable: Runnable?) {
        // Wrapping happens only if a listener is set at the moment of posting. Called on the
        // dispatcher thread itself, the task runs synchronously before execute returns instead of
        // being queued.
        runnable ?: return
        ensureStarted()

        // 只有在启用了慢函数监控时才包装任务
        val actualTask = if (slowTaskListener != null) {
            wrapTask(runnable)
        } else {
            runnable
        }

        if (isCurrentThread()){
            actualTask.run()
        } else {
            handler?.post(actualTask)
        }
    }

    /**
     * 执行任务队列中的任务，并指定任务的标识和延迟时间
     *
     * @param what 任务的标识
     * @param runnable 要执行的任务
     * @param delayMillis 延迟时间，单位毫秒
     */
    override fun postWithWhat(what: Int, runnable: Runnable?, delayMillis: Long) {
        // Schedules at uptimeMillis plus delayMillis, with what as the message token, the same
        // value removeCallbacksAndMessages takes; a delay of 500 runs about 500 ms of uptime
        // later. On the dispatcher thread the task runs at once and the delay is ignored.
        runnable ?: return
        ensureStarted()

        // 只有在启用了慢函数监控时才包装任务
        val actualTask = if (slowTaskListener != null) {
            wrapTask(runnable)
        } else {
            runnable
        }

        if (isCurrentThread()){
            actualTask.run()
        } else {
            handler?.postAtTime(actualTask, what, SystemClock.uptimeMillis() + delayMillis)
        }
    }

    /**
     * Removes the wrapper if one is still mapped for this runnable, otherwise the runnable itself.
     * A wrapper whose task already ran has been unmapped, so the fallback applies. This method
     * never starts the thread.
     */
    override fun removeCallbacks(runnable: Runnable?) {
        runnable ?: return

        if (slowTaskListener != null) {
            // 如果任务被包装了，移除包装后的任务
            val wrappedTask = wrappedTasks[runnable]
            if (wrappedTask != null) {
                handler?.removeCallbacks(wrappedTask)
                wrappedTasks.remove(runnable)
            } else {
                handler?.removeCallbacks(runnable)
            }
        } else {
            handler?.removeCallbacks(runnable)
        }
    }

    override fun getLooper(): Looper? {
        ensureStarted()
        return handlerThread?.looper
    }

    /**
     * Unlike the post methods, this does not start the thread; before start it does nothing.
     */
    override fun removeCallbacksAndMessages(what: Int) {
        handler?.removeCallbacksAndMessages(what)
    }

    override fun isCurrentThread(): Boolean {
        return handlerThread?.id == Thread.currentThread().id
    }

    override fun getHandler(): Handler? {
        ensureStarted()
        return handler
    }

    override fun resetStats() {
        synchronized(lock) {
            stats.apply {
                totalTasks = 0
                totalCost = 0
                maxCost = 0
                minCost = 0
                avgCost = 0f
                slowTasks = 0
            }
        }
    }

    override fun setSlowTaskListener(listener: SlowTaskListener?) {
        slowTaskListener = listener
    }

    override fun setExceptionHandler(exceptionHandler: (Thread, Throwable) -> Unit) {
        this.exceptionHandler = exceptionHandler
    }

    override fun getHandlerThread(): HandlerThread? {
        ensureStarted()
        return handlerThread
    }

    override fun setSlowThreshold(thresholdMs: Long) {
        this.slowThreshold = thresholdMs
    }

    /**
     * Recomputes the average before copying, giving 0 instead of dividing by zero when nothing was
     * counted. The returned copy stays fixed as later tasks finish.
     */
    override fun getStats(): ThreadDispatcherStats {
        return synchronized(lock) {
            stats.avgCost =  if (stats.totalTasks > 0) stats.totalCost.toFloat() / stats.totalTasks else 0F
            stats.copy()
        }

    }

    override fun getSlowThreshold(): Long {
        return slowThreshold
    }

    override fun isCrashed(): Boolean {
        return crashed
    }

    /**
     * 执行任务队列中的任务
     *
     */
    override fun post(runnable: Runnable?) {
        runnable ?: return
        ensureStarted()

        // 只有在启用了慢函数监控时才包装任务
        val actualTask = if (slowTaskListener != null) {
            wrapTask(runnable)
        } else {
            runnable
        }

        if (isCurrentThread()){
            actualTask.run()
        } else {
            handler?.post(actualTask)
        }
    }

    override fun postDelayed(runnable: Runnable?, delayMillis: Long) {
        runnable ?: return
        ensureStarted()

        // 只有在启用了慢函数监控时才包装任务
        val actualTask = if (slowTaskListener != null) {
            wrapTask(runnable)
        } else {
            runnable
        }

        if (isCurrentThread()){
            actualTask.run()
        } else {
            handler?.postDelayed(actualTask, delayMillis)
        }
    }
    /**
     * 启动Handler线程
     */
    @Synchronized
    override fun start() {
        // Synchronized on the instance like ensureStarted, so concurrent first posts create a
        // single thread. Any call made while handlerThread is set does nothing.
        if (handlerThread == null) {
            val thread = HandlerThread(threadName).apply {
                // Runs on the failing thread: first the caller's handler, then the crashed flag,
                // then the manager's crash report and listeners.
                uncaughtExceptionHandler = object : Thread.UncaughtExceptionHandler {
                    override fun uncaughtException(t: Thread, ex: Throwable) {
                        exceptionHandler?.invoke(t, ex)
                        crashed = true
                        DLocationThreadDispatcherManager.notifyThreadCrash(threadName, t, ex)
                    }
                }
            }
            handlerThread = thread
            thread.start()
            // HandlerThread.getLooper blocks until the new thread has prepared its looper, so
            // handler is ready when start returns.
            thread.looper?.let {
                handler = Handler(it)
                crashed = false
            }
        }
    }


    /**
     * quitSafely lets messages that are already due run and drops later ones. Nulling the fields
     * makes the next post or getter start a new thread, with stats and wrapper mappings empty.
     */
    @Synchronized
    override fun stop() {
        // 首先停止并清理Handler线程
        handlerThread?.quitSafely()
        handlerThread = null
        handler = null

        synchronized(lock) {
            resetStats()
        }

        // 清理包装任务映射
        wrappedTasks.clear()
    }
}
