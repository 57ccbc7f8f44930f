/*
 * Listener for a file download's progress and its final success or failure.
 */
package com.didi.payment.base.net;

public interface DownCallback {
    void onSuccess();

    void onFailure();

    void onProgress(int progress);
}
