package com.didi.hawiinav.outer.navigation;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.Check;
import com.didi.navi.outer.json.NavigationData;

/**
 * Forwards traffic push results from ITraffic to the owning NaviModel.
 */
class NaviModelTrafficCallback implements ITraffic.OnTrafficDataCallback {
    private final NaviModel naviModel;

    public NaviModelTrafficCallback(NaviModel naviModel) {
        this.naviModel = naviModel;
    }

    @Override
    public boolean onPush(long time, byte[] value) {
        // Any push clears the timeout flag before it is forwarded, even when no callback is set.
        NaviModel.setPushTimeout(naviModel, false);
        if (NaviModel.getTrafficDataCallback(naviModel) == null) {
            // With no downstream callback, the push is reported as not accepted.
            return false;
        }
        return NaviModel.getTrafficDataCallback(naviModel).onPush(time, value);
    }

    @Override
    public void onData(NavigationData data) {
        NaviModel.getTrafficDataReceiver(naviModel).setTrafficData(data);
    }

    @Override
    public void onTimeout() {
        // Sets the timeout flag before notifying the model, so handlers see the timeout state.
        NaviModel.setPushTimeout(naviModel, true);
        HWLog.log("BJW", "pushTimeOut");
        NaviModel.onPushTimeout(naviModel);
        Check.report("彩虹蚯蚓请求超时");
    }
}
