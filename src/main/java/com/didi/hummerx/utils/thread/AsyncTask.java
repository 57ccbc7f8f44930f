package com.didi.hummerx.utils.thread;

/**
 * 异步线程的回调接口
 *
 * @param <DATA> 线程返回为空，任然可以进行主线程回调通知
 */
public interface AsyncTask<DATA> {

    /**
     * 线程抛出异常
     *
     * @param throwable 抛出的异常信息
     */
    void onRunError(Throwable throwable);


    /**
     * Runs on a worker thread. Its return value, even null, is passed to onMainCallback.
     */
    DATA onThreadRun();


    /**
     * Called on the main looper with the value returned by onThreadRun.
     */
    void onMainCallback(Object result);
}
