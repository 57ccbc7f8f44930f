package com.veltefen.idocr.sdk.listener;

/**
 * Told on the main thread whether the eID reader is ready, or the code of what failed.
 */
public interface OnEidInitListener {
    void onSuccess();

    void onFailed(int code);
}
