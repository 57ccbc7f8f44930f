/*
 * Receives one verification outcome: an error message, an alert together with selection
 * parameters, or success.
 */
package com.sdk.poibase.model.waypoint;

import com.sdk.poibase.PoiSelectParam;

/**
 * 异步校验回调
 */
public interface VerifyResCallback {
    void onError(String errorMessage);

    void onAlert(VerifyAlert alert, PoiSelectParam poiSelectParam);

    void onSuccess();
}
