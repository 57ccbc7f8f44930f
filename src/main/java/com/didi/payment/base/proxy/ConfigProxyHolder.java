/*
 * Keeps two static slots, one for an enabled check and one for navigating to the home page, each
 * filled by its setter and read by its getter. clear() empties both at once, so both getters
 * return null until the setters run again.
 */
package com.didi.payment.base.proxy;

import android.content.Context;

public class ConfigProxyHolder {
    public static IConfigProxy configProxy;
    public static IGlobalPageRouterProxy globalPageRouterProxy;

    public static IGlobalPageRouterProxy getGlobalPageRouterProxy() {
        return globalPageRouterProxy;
    }

    public static IConfigProxy getConfigProxy() {
        return configProxy;
    }

    public static void clear() {
        configProxy = null;
        globalPageRouterProxy = null;
    }

    public static void setGlobalPageRouterProxy(IGlobalPageRouterProxy globalPageRouterProxy) {
        ConfigProxyHolder.globalPageRouterProxy = globalPageRouterProxy;
    }

    public static void setConfigProxy(IConfigProxy configProxy) {
        ConfigProxyHolder.configProxy = configProxy;
    }

    public interface IGlobalPageRouterProxy {
        void navigateHome(Context context, boolean closeAllPage);
    }

    public interface IConfigProxy {
        boolean isEnabled();
    }
}
