/*
 * Receives an ability's result string, or an error number as a string.
 */
package com.didi.sdk.ability;

public interface AbilityCallback {
    void onSuccess(String result);
    void onError(String errNo);
}
