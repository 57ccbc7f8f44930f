package com.didi.hummerx2.utils.thread;

/**
 * 异步任务接口
 *
 * @param <DATA> 具体的业务的返回数据类型
 */
public interface AsyncTask<DATA> {

    /**
     * 在子线程中回调该接口
     *
     * @return 业务异步操作的结果，可为空
     */
    DATA onThreadRun();

    /**
     * 子线程中执行发生异常或线程池不可用时将回调该接口
     */
    void onRunError(Throwable e);

    /**
     * 得到异步执行的结果，该结果只能为 {@link #onThreadRun()} 的返回值
     * <p>
     * Note: 该函数执行在主线程中,请尽量使用轻量级的操作
     *
     * @param data 工作线程执行的结果,也就是 {@link #onThreadRun()} 的返回结果
     */
    void onMainCallback(Object data);
}
