/*
 * Callback that receives any number of arguments and returns a response object.
 */
package com.didi.alvilix.driver.drn;

/**
 * 携带响应参数的回调
 */
public interface DJCallback {
    Object call(Object... args);
}
