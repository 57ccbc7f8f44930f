/*
 * Contract for a named single-thread task runner. It covers plain, delayed and token-tagged
 * posting, removal, access to its Handler, Looper and thread, and start and stop. It also covers
 * slow-task timing, statistics and crash state. DLocationThreadDispatcher is the implementation
 * the manager hands out.
 */
package com.didichuxing.bigdata.dp.locsdk.common.utils

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper

interface IThreadDispatcher{

    /**
     * 判断当前线程是否存活，默认为false。
     *
     * @return 如果线程存活，返回true；否则返回false。
     */
    fun isAlive(): Boolean

    /**
     * 执行任务队列中的任务
     *
     */
    fun execute(runnable: Runnable?)

    /**
     * 执行任务队列中的任务，并指定任务的标识和延迟时间
     *
     * @param what 任务的标识
     * @param runnable 要执行的任务
     * @param delayMillis 延迟时间，单位毫秒
     */
    fun postWithWhat(what: Int, runnable: Runnable?, delayMillis: Long)

    /**
     * Takes the runnable as it was originally posted, not any wrapper the implementation made.
     */
    fun removeCallbacks(runnable: Runnable?)

    fun getLooper(): Looper?

    fun removeCallbacksAndMessages(what: Int)

    fun isCurrentThread(): Boolean

    fun getHandler(): Handler?

    fun resetStats()

    fun setSlowTaskListener(listener: SlowTaskListener?)


    fun setExceptionHandler(exceptionHandler: (Thread, Throwable) -> Unit)

    fun getHandlerThread():HandlerThread?

    fun setSlowThreshold(thresholdMs: Long)

    fun getStats():ThreadDispatcherStats

    fun getSlowThreshold():Long

    fun isCrashed(): Boolean

    /**
     * 执行任务队列中的任务
     *
     */
    fun post(runnable: Runnable?)

    fun postDelayed(runnable: Runnable?, delayMillis: Long)

    /**
     * 启动Handler线程
     */
    fun start()

    fun stop()
}
