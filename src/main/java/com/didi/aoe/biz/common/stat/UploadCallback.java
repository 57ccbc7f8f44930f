/*
 * Receives an upload's result: a key on success, or a status code and message on failure.
 */
package com.didi.aoe.biz.common.stat;

public interface UploadCallback {
    void onSuccess(String key);
    void onFail(int statusCode, String errMsg);
}
