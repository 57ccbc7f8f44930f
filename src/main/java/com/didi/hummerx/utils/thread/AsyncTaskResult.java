/*
 * Holder for a task outcome, made of a success flag and an untyped data value.
 */
package com.didi.hummerx.utils.thread;

public class AsyncTaskResult {

    private boolean isSuccess;

    private Object data;

    /**
     * Success defaults to true with null data; only the two-argument constructor or setSuccess can
     * mark a failure.
     */
    public AsyncTaskResult() {
        this.isSuccess = true;
    }

    public AsyncTaskResult(Object data) {
        this.isSuccess = true;
        this.data = data;
    }

    public AsyncTaskResult(boolean isSuccess, Object data) {
        this.isSuccess = isSuccess;
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }
}
