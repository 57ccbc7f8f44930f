package com.xiaomi.security.xsof;

/**
 * Receives the Response of one MiSafetyDetectClient request when it completes.
 */
public interface OnCompleteListener<T> {
    void onComplete(T response);
}
