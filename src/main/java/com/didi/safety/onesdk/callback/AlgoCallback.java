/*
 * Callback with a single notice that processing has finished.
 */
package com.didi.safety.onesdk.callback;

public interface AlgoCallback {

    /**
     * 处理结束回调
     */
    void onFinished();
}
