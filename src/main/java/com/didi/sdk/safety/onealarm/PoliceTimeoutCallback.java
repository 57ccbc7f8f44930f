/*
 * PaHelper callback that ignores success and, on failure, posts PoliceTimeoutRunnable to the UI
 * thread to tell the user. It keeps the context used to show the toast and the fragment whose
 * guangdong flag the error event reports.
 */
package com.didi.sdk.safety.onealarm;

import android.content.Context;

import com.didi.sdk.util.UiThreadHandler;
import com.privinex.dg.gdlibrary.manager.PaCallback;
import com.privinex.dg.gdlibrary.manager.PaError;

class PoliceTimeoutCallback implements PaCallback {

    final SafetyOneAlarmFragment fragment;
    final Context context;

    PoliceTimeoutCallback(SafetyOneAlarmFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }


    @Override
    public void onInitSucceed() { }

    @Override
    public void onInitFailed(PaError paError) {
        UiThreadHandler.post(new PoliceTimeoutRunnable(PoliceTimeoutCallback.this));
    }
}
