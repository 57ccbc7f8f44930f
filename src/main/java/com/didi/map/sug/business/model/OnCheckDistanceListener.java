/*
 * Callback for a distance check: a boolean result or a failure.
 */
package com.didi.map.sug.business.model;

/**
 * 距离接口回调
 */

public interface OnCheckDistanceListener {

    void onSuccess(boolean selectFlag);

    void onFailure();
}
