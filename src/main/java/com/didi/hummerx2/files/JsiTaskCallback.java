/*
 * Adapts AsyncTaskCallback to a script function. A null function ignores results, a null or
 * data-less result calls the function with no arguments, and otherwise the data is its one
 * argument.
 */
package com.didi.hummerx2.files;

import com.didi.hummer2.bridge.JsiFunction;
import com.didi.hummerx2.utils.thread.AsyncTaskResult;

/**
 * 将任务结果回传给 JS 函数
 **/
public class JsiTaskCallback implements AsyncTaskCallback {

    public JsiFunction function;

    public JsiTaskCallback(JsiFunction function) {
        this.function = function;
    }

    @Override
    public void onTaskResult(AsyncTaskResult result) {
        if (function == null) {
            return;
        }
        if (result == null || result.getData() == null) {
            function.call();
        } else {
            function.call(result.getData());
        }
    }
}
