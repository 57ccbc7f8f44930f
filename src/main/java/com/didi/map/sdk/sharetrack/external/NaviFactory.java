/*
 * Lazily creates one DDNaviRouteProviderImpl and returns it to every caller.
 */
package com.didi.map.sdk.sharetrack.external;

import android.content.Context;

import com.didi.map.sdk.sharetrack.soso.DDNaviRouteProviderImpl;

public class NaviFactory {
    private static INaviRouteProvider instance;

    /**
     * Synchronized so concurrent first calls build only one instance; the context from the first
     * call is kept and later contexts are ignored.
     */
    public static synchronized INaviRouteProvider getNaviRouteProvider(Context context) {
        if (instance == null) {
            instance = getNaviRouteProviderInner(context);
        }
        return instance;
    }


    private static INaviRouteProvider getNaviRouteProviderInner(Context context) {
        return new DDNaviRouteProviderImpl(context);
    }
}
