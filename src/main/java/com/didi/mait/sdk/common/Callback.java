/*
 * Single-method callback that delivers one result of type T.
 */
package com.didi.mait.sdk.common;

public interface Callback<T> {

    /**
     * 回调
     */
    void onResult(T t);
}
