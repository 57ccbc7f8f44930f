/*
 * Runs on the UI thread after a failed PaHelper call: it shows the police time-out toast with the
 * owner's context and logs a "camera_sdkError_sw" event.
 */
package com.didi.sdk.safety.onealarm;

import com.didi.sdk.util.ToastHelper;
import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;

import sdk.didi.com.safety.R;

class PoliceTimeoutRunnable implements Runnable {

    final PoliceTimeoutCallback owner;

    PoliceTimeoutRunnable(PoliceTimeoutCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ToastHelper.showShortInfo(owner.context, R.string.guangdong_police_time_out);
        HashMap<String, Object> error = new HashMap<>();
        // 2 when the fragment is in guangdong mode, 1 otherwise.
        error.put("is_common", owner.fragment.guangdong ? 2 : 1);
        Omega.trackEvent("camera_sdkError_sw", error);
    }
}
