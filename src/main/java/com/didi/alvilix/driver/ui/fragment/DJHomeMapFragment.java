/*
 * Hosts the home map Hummer page and gives the page script a switchToWorkspace function, which
 * asks the host through IHomeFragmentCallback to show the workspace. The host in turn tells the
 * script when the page is hidden or shown.
 */
package com.didi.alvilix.driver.ui.fragment;

import com.didi.hummer.core.engine.base.ICallback;

import java.util.HashMap;
import java.util.Map;

public class DJHomeMapFragment extends DJBaseHummerFragment {
    public IHomeFragmentCallback callback;

    @Override
    public void initData() {
        super.initData();
        // Must match the URL returned by getPageUrl.
        navPage.url = "hummer://dj_driver/dj_home_map_page";
    }

    @Override
    public Map<String, Object> obtainParams() {
        return null;
    }

    @Override
    public Map<String, ICallback> obtainFunction4JS() {
        Map<String, ICallback> functionMap = new HashMap<>();

        functionMap.put("switchToWorkspace", new ICallback() {
            @Override
            public Object call(Object... objects) {
                // With no callback set, the call is ignored and null goes back to the script.
                if (callback != null) {
                    // 通过回调切换到工作台页面
                    callback.switchFragment("fragment_workspace");
                }
                return null;
            }
        });

        return functionMap;
    }

    public String getPageUrl() {
        return "hummer://dj_driver/dj_home_map_page";
    }

    public void notifySwitchToHide() {
        callJsFunction("onSwitchToHide");
    }

    public void notifySwitchToShow() {
        callJsFunction("onSwitchToShow");
    }

    // 提供一个方法用于设置回调监听器
    public void setCallback(IHomeFragmentCallback callback) {
        this.callback = callback;
    }
}
