/*
 * Base class for file tasks run through HummerXAsyncUtils: subclasses supply onThreadRun, and this
 * class routes the outcome to one of the two callbacks held in its fields.
 */
package com.didi.hummerx2.files;

import com.didi.hummerx2.utils.thread.AsyncTask;
import com.didi.hummerx2.utils.thread.AsyncTaskResult;

public abstract class FileAsyncTask implements AsyncTask<AsyncTaskResult> {

    public AsyncTaskCallback successCallback;
    public AsyncTaskCallback failCallback;

    public FileAsyncTask(AsyncTaskCallback success, AsyncTaskCallback fail) {
        this.successCallback = success;
        this.failCallback = fail;
    }

    /**
     * Objects that are not an AsyncTaskResult are ignored. A successful result with no data
     * reaches the success callback as null rather than as the result object, and a failed result
     * goes to the fail callback unchanged.
     */
    @Override
    public void onMainCallback(Object obj) {
        if (obj instanceof AsyncTaskResult) {
            AsyncTaskResult res = (AsyncTaskResult) obj;
            if (res.isSuccess()) {
                if (successCallback != null) {
                    if (res.getData() == null) {
                        successCallback.onTaskResult(null);
                    } else {
                        successCallback.onTaskResult(res);
                    }
                }
            } else {
                if (failCallback != null) {
                    failCallback.onTaskResult(res);
                }
            }
        }
    }

    @Override
    public void onRunError(Throwable throwable) {
        throwable.printStackTrace();
        // Builds an errno -1 error whose message is the exception class name, a colon and the
        // exception message.
        HummerXObject error = HummerXObject.createError(-1,
                throwable.getClass().getName() + ": " + throwable.getMessage());
        if (failCallback != null) {
            failCallback.onTaskResult(new AsyncTaskResult(error));
        }
    }
}
