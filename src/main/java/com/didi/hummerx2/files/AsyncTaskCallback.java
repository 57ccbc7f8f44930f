/*
 * Single-method callback that receives the outcome of an asynchronous task.
 */
package com.didi.hummerx2.files;

import com.didi.hummerx2.utils.thread.AsyncTaskResult;

/**
 *
 * 把异步回调封装一下
 **/
public interface AsyncTaskCallback {

    void onTaskResult(AsyncTaskResult result);
}
