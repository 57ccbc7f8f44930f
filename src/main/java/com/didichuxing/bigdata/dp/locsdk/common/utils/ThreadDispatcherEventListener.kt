package com.didichuxing.bigdata.dp.locsdk.common.utils

/**
 * Callbacks run on the caller's thread, creation and removal under the manager's write lock.
 * Exceptions thrown from them are swallowed.
 */
interface ThreadDispatcherEventListener {
    /**
     * 线程创建时回调
     * @param name 线程名称
     * @param dispatcher 创建的线程调度器
     */
    fun onDispatcherCreated(name: String, dispatcher: IThreadDispatcher)

    /**
     * 线程移除时回调
     * @param name 线程名称
     */
    fun onDispatcherRemoved(name: String)

    /**
     * 线程崩溃时回调
     * @param name 线程名称
     * @param thread 崩溃的线程
     * @param exception 崩溃的异常
     */
    fun onThreadCrash(name: String, thread: Thread, exception: Throwable)
}
