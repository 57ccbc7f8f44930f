/*
 * Handles a forced upgrade once install finishes: it records a relaunch event only when env is 1,
 * logs, relaunches the app through its context, and always reports the upgrade as handled.
 */
package com.didi.mait.sdk.app.processor;

import com.didi.mait.sdk.Mait;
import com.didi.mait.sdk.track.TraceUtil;
import com.didi.mait.sdk.utils.AppUtils;
import com.didi.mait.sdk.utils.LogUtil;

public class DefaultMandatoryUpgradeProcessor implements IMandatoryUpgradeProcessor {

    public static final String TAG = "DefaultMandatoryUpgradeProcessor";

    @Override
    public boolean processUpgrade(String appId, @Mait.Env int env) {
        if (env == 1) {
            TraceUtil.trackRelaunch(appId);
        }
        LogUtil.logInfo(TAG, "** install finish, need force upgrade, relaunch App!!!");
        AppUtils.relaunchApp(Mait.getAppContext());
        return true;
    }
}
