/*
 * The two answers an interceptor gives: continue the request, or interrupt it.
 */
package com.didi.drouter.interceptor;

public interface InterceptorCallback {
    void onContinue();

    void onInterrupt();
}
