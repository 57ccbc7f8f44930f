/*
 * Adapts the outcome of a file task to a pair of JavaScript callbacks. Subclasses supply the work.
 * onMainCallback unpacks an AsyncTaskResult into the success or fail callback, and onRunError
 * turns a thrown exception into an error object for the fail callback. Either callback may be null
 * and is then skipped.
 */
package com.didi.hummerx.files;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummerx.utils.thread.AsyncTask;
import com.didi.hummerx.utils.thread.AsyncTaskResult;

public abstract class FileAsyncTask implements AsyncTask<AsyncTaskResult> {

    private JSCallback successCallback;
    private JSCallback failCallback;

    public FileAsyncTask(JSCallback successCallback, JSCallback failCallback) {
        this.successCallback = successCallback;
        this.failCallback = failCallback;
    }

    @Override
    public void onMainCallback(Object result) {
        // Any result that is not an AsyncTaskResult is dropped without calling either callback.
        if (result instanceof AsyncTaskResult) {
            AsyncTaskResult asyncToastResult = (AsyncTaskResult) result;
            if (asyncToastResult.isSuccess()) {
                if (successCallback != null) {
                    // With no data, the success callback gets zero arguments rather than a single
                    // null argument.
                    if (asyncToastResult.getData() == null) {
                        successCallback.call();
                    } else {
                        successCallback.call(asyncToastResult.getData());
                    }
                }
            } else {
                if (failCallback != null) {
                    // Unlike the success path, failure passes getData() even when it is null.
                    failCallback.call(asyncToastResult.getData());
                }
            }
        }
    }

    @Override
    public void onRunError(Throwable e) {
        e.printStackTrace();

        // The message joins the class name and the text, for example "java.io.IOException: boom",
        // with errno -1.
        HummerXObject errObject = HummerXObject.newErrObject(-1, e.getClass().getName() + ": " + e.getMessage());
        if (failCallback != null) {
            failCallback.call(errObject);
        }
    }

}
