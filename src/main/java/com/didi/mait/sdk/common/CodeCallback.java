/*
 * Single-method callback delivering an integer code together with a result.
 */
package com.didi.mait.sdk.common;

public interface CodeCallback<T> {

    /**
     * 回调
     */
    void onCodeResult(int errorCode, T t);
}
