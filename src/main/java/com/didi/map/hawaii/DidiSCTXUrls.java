/*
 * Builds request URLs for the route service and switches between the production host and a debug
 * host through a remote toggle. The public constants are concatenated once, at class
 * initialisation, from the production base, so they ignore the toggle. Only
 * getDidiPassengerTrafficUrl goes through assembleUrl, which re-reads the toggle on every call.
 */
package com.didi.map.hawaii;

import android.text.TextUtils;

import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didichuxing.apollo.sdk.IToggle;

public class DidiSCTXUrls {
    private static final String DidiDebugUrl = "https://testapi.map.example";
    private static String DidiUrl = "https://api.map.example";
    public static final String DidiDriverRouteRequestUrl = (DidiUrl + "/navi/v1/driver/orderroute/");
    public static final String DidiPassengerRouteRequestUrl = (DidiUrl + "/navi/v1/passenger/orderroute/");
    public static final String DidiPassengerTrafficUrl = (DidiUrl + "/navi/v1/traffic/");
    public static final String DidiRouteUrl = (DidiUrl + "/navi/v1/driver/didiroute/");
    public static final String DidiSameRouteRequestUrl = (DidiUrl + "/navi/v1/driver/orderroute/consistency/");
    public static final String DidiSctxVersion = NavigationGlobal.getSdkVersion();
    public static final String DidiSdkAndroid = "Android_SctxSDK";

    /**
     * There are three outcomes. A null or disallowed toggle gives the production base plus the
     * path. An allowed toggle with an empty debug IP gives the debug base plus the path. An
     * allowed toggle with IP value X gives the debug base, a slash, X, then the path.
     */
    private static String assembleUrl(String urlPath) {
        IToggle toggle = HawaiiApolloTools.getDebugUrlCfgToggle();
        if (toggle == null || !toggle.allow()) {
            return DidiUrl + urlPath;
        }
        String urlIp = HawaiiApolloTools.getSctxDebugUrlIp(toggle);
        if (TextUtils.isEmpty(urlIp)) {
            return DidiDebugUrl + urlPath;
        }
        return "https://testapi.map.example/" + urlIp + urlPath;
    }

    public static String getDidiPassengerTrafficUrl() {
        return assembleUrl("/navi/v1/traffic/");
    }
}
