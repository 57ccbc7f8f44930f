/*
 * Camera-animation callback in which both finish and cancel do nothing.
 */
package com.didi.ph.amp.navi;

import com.amap.api.maps.AMap;

public class CancelableCallback implements AMap.CancelableCallback {
    @Override
    public void onFinish() {

    }

    @Override
    public void onCancel() {

    }
}
