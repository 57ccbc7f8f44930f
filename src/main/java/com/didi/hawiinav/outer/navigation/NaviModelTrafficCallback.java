/*
 * Passes traffic-source callbacks into NaviModel. A push clears the abandoned flag and goes to the
 * push listener, parsed data goes to the navigation wrapper, and a timeout marks traffic as
 * abandoned, resets the traffic timer and reports the timeout.
 */
package com.didi.hawiinav.outer.navigation;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.Check;
import com.didi.navi.outer.json.NavigationData;

class NaviModelTrafficCallback implements ITraffic.OnTrafficDataCallback {
    private final NaviModel naviModel;

    public NaviModelTrafficCallback(NaviModel naviModel) {
        this.naviModel = naviModel;
    }

    @Override
    public boolean onPush(long time, byte[] value) {
        // The flag is cleared before the listener check, so any push counts as traffic arriving,
        // even when false is returned for a missing listener.
        naviModel.trafficAbandoned = false;
        if (naviModel.trafficPushListener == null) {
            return false;
        }
        return naviModel.trafficPushListener.onTrafficPush(time, value);
    }

    @Override
    public void onData(NavigationData data) {
        HWLog.info("navsdk", "traffic long tick get data");
        if (naviModel.navigationWrapper != null) {
            naviModel.navigationWrapper.setTrafficData(data);
        }
    }

    @Override
    public void onTimeout() {
        naviModel.trafficAbandoned = true;
        HWLog.log("BJW", "pushTimeOut");
        naviModel.resetTrafficTimer();
        Check.report("彩虹蚯蚓请求超时");
    }
}
