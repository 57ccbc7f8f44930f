package com.didi.hawaii.basic;

import com.didi.hawaii.net.NetUtil;
import com.didi.map.alpha.adapt.MapUtil;

/**
 * The navigation's network settings: the HTTP client gets the application context and the app's
 * user agent, as the navigation managers hand them when they start, for code (the best view's
 * debug panel) that may run before a manager.
 */
public final class NetConfig {

    private NetConfig() {
    }

    public static void init() {
        NetUtil.initNet(HWContextProvider.getContext(), MapUtil.getUserAgent());
    }
}
