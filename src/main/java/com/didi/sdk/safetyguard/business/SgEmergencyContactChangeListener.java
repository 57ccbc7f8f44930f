/*
 * Registered as a service provider, it turns emergency-contact and auto-share change notifications
 * into a local broadcast asking the safety guard main view to refresh.
 */
package com.didi.sdk.safetyguard.business;

import android.content.Context;

import com.didi.commoninterfacelib.IEmergencyContactChangeListener;
import com.didi.sdk.safetyguard.util.CommonUtil;
import com.didi.sdk.safetyguard.util.SgLog;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

/**
 * EmergencyContact changed listener.
 *
 */
@ServiceProvider(IEmergencyContactChangeListener.class)
public class SgEmergencyContactChangeListener implements IEmergencyContactChangeListener {
    private static final String TAG = "EmergencyContactChange";

    /**
     * 紧急联系人改变回调
     */
    @Override
    public void onEmcChange(Object info) {
        // Nothing is broadcast while the core singleton has no context. Both callbacks send the
        // same action whatever the info or enable value is.
        Context context = SafetyGuardCore.getInstance().getContext();
        if (context == null) {
            return;
        }
        CommonUtil.sendLocalBroadCast(context, "action.REFRESH_MAIN_VIEW");
        SgLog.d(TAG, "onEmcChange called!");
    }

    @Override
    public void onAutoShareChange(boolean enable) {
        Context context = SafetyGuardCore.getInstance().getContext();
        if (context == null) {
            return;
        }
        CommonUtil.sendLocalBroadCast(context, "action.REFRESH_MAIN_VIEW");
        SgLog.d(TAG, "onAutoShareChange called!");
    }
}
