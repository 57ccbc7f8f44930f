/*
 * Wraps one detection result, set through the constructor or setResult, and turns it into a
 * numeric status. A missing result or missing status becomes 1000; otherwise the result's own code
 * is used.
 */
package com.xiaomi.security.xsof.internal;

public class Response<T extends ApiResult> {
    public T result;

    public Response() {
    }

    public T getResult() {
        return result;
    }

    public int getStatusCode() {
        // 1000: SDK内部错误
        if (result == null) {
            return 1000;
        }
        StatusCode status = result.getStatus();
        if (status == null) {
            return 1000;
        }
        return status.code;
    }

    /**
     * Compares codes rather than identity, so any StatusCode built with 0 counts as success.
     */
    public boolean isSuccess() {
        return result != null
                && result.getStatus() != null
                && result.getStatus().code == StatusCode.SUCCESS.code;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public Response(T result) {
        this.result = result;
    }
}
