package com.didi.bike.bluetooth.easyble.scanner.model;

import com.didi.bike.bluetooth.easyble.constant.BleResponse;

/**
 * Callbacks are delivered on the main thread. onSuccess may fire more than once unless the request
 * is single-result.
 */
public interface BleScanCallback<T> {

    void onSuccess(T result);

    void onFailure(BleResponse code);

    void onTimeout();

    /** The forms of onSuccess, onTimeout and onFailure that the pre-Lollipop scanner calls. */
    default void onScanFound(T result) {
        onSuccess(result);
    }

    default void onScanTimeout() {
        onTimeout();
    }

    default void onScanInterrupt(BleResponse code) {
        onFailure(code);
    }
}
