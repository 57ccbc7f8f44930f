/*
 * Receives PaHelper's init result and moves the follow-up work onto the UI thread by posting a
 * runnable. Success posts GuangDongInitSucceedRunnable and failure posts
 * GuangDongInitFailedRunnable; both reach the fragment and the stored result through this object.
 */
package com.didi.sdk.safety.onealarm;

import com.didi.sdk.util.UiThreadHandler;
import com.privinex.dg.gdlibrary.manager.PaCallback;
import com.privinex.dg.gdlibrary.manager.PaError;

class GdInitCallback implements PaCallback {

    final SafetyOneAlarmFragment fragment;
    final SafetyOneAlarmEmgInfoResponse.SafetyOneAlarmEmgInfoResponseResult result;

    GdInitCallback(SafetyOneAlarmFragment fragment, SafetyOneAlarmEmgInfoResponse.SafetyOneAlarmEmgInfoResponseResult result) {
        this.fragment = fragment;
        this.result = result;
    }


    @Override
    public void onInitSucceed() {
        // Posted so that the fragment is updated on the UI thread.
        UiThreadHandler.post(new GuangDongInitSucceedRunnable(GdInitCallback.this));
    }

    @Override
    public void onInitFailed(PaError paError) {
        UiThreadHandler.post(new GuangDongInitFailedRunnable(GdInitCallback.this));
    }
}
