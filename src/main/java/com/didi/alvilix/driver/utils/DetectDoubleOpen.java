package com.didi.alvilix.driver.utils;

import com.didi.alvilix.driver.base.omega.OmegaHelper;
import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.alvilix.driver.hummer.export.HMCryptManager;
import com.didi.hummerx.comp.HMXApollo;
import com.didi.spy.AppInstalled;
import com.didi.spy.Spy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reports which packages from a remotely configured list are installed, only when the remote
 * switch is on.
 */
public class DetectDoubleOpen {
    public static void detectOtherApps() {
        if(HMXApollo.isApolloAllowed("dj_detect_other_app_switch")) {
            String appList = HMXApollo.readApolloParam("dj_detect_other_app_switch","app_name","");
            if(appList == "" || appList == null) {
                return;
            }

            // The "app_name" parameter holds a Base64, comma-separated list of package names.
            String base64Decode = HMCryptManager.base64Decode(appList);
            String[] split = base64Decode.split(",");

            List<String> packages = Arrays.asList(split);
            List<AppInstalled> result = Spy.checkInstalledApps(packages);

            List<Integer> installedArray = new ArrayList<>();
            int installedCount = 0;
            int i = 0;
            // The reported indexes are 1-based positions in the configured list, for example "[2,
            // 5]". They are not package names.
            for(AppInstalled item : result) {
                i++;
                if(item.isInstalled()) {
                    installedArray.add(i);
                    installedCount++;
                }
            }

            // An event is sent only when at least one listed package is installed.
            if(installedCount > 0) {
                Map<String,Object> map = new HashMap<>();
                map.put("driver_id",LogicProxy.getDriverIdString());
                map.put("other_apps",installedArray.toString());
                OmegaHelper.trackEventWithParams("tech_detect_other_app_bt",map);
            }
        }
    }
}
