/*
 * Reads feature switches from the Apollo remote-config SDK by fixed toggle names. Each is-method
 * asks for its toggle again on every call and returns allow(), so results can change while the app
 * runs.
 */
package com.didi.map.hawaii;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

public class HawaiiApolloTools {
    private static final String ANDROID_PASSENGER_SHOW_TRAFFIC_EVENT_IN_SCTX_TOGGLE_NAME = "android_passenger_show_traffic_event_in_sctx";
    private static final String ANDROID_PSG_SCTX_TRAFFIC_LIGHT_TOGGLE_NAME = "android_psg_sctx_route_traffic_light_toogle";
    private static final String ANDROID_SCTX_DEBUG_URL_PARAM_NAME = "test_url_ip";
    private static final String ANDROID_SCTX_DEBUG_URL_SETTING_TOGGLE_NAME = "android_sctx_debug_url_setting_toggle";
    private static final String APPLLO_HWI_NAVI_BROADCAST_TOGGLE_NAME = "didimap_android_hwi_navi_bobao_toggle";
    private static final String APPLLO_SCTX_COUNT_UPLOAD_TOGGLE_NAME = "sctx_count_upload";
    private static final String CAR_POOL_ERASE_ROUTE_WHEN_DOWN_GRADE_APOLLO_TOGGLE_NAME = "android_carpool_sctx_erase_route_toggle";

    /**
     * Returns true without consulting any toggle.
     */
    public static boolean getNaviBroadCastFeature() {
        return true;
    }

    /**
     * Returns the raw toggle so the caller can both test it and pass it on to getSctxDebugUrlIp.
     */
    public static IToggle getDebugUrlCfgToggle() {
        return Apollo.getToggle(ANDROID_SCTX_DEBUG_URL_SETTING_TOGGLE_NAME);
    }

    /**
     * Gives the test_url_ip experiment parameter with an empty-string default. It also returns an
     * empty string when the toggle is null or disallowed, which assembleUrl treats as a request
     * for the plain debug host.
     */
    public static String getSctxDebugUrlIp(IToggle toggle) {
        if (toggle != null && toggle.allow()) {
            return toggle.getExperiment().getParam(ANDROID_SCTX_DEBUG_URL_PARAM_NAME, "");
        }
        return "";
    }

    public static boolean isUploadOmega() {
        return Apollo.getToggle(APPLLO_SCTX_COUNT_UPLOAD_TOGGLE_NAME).allow();
    }

    public static boolean isEraseRouteWhenCarPoolDownGrade() {
        return Apollo.getToggle(CAR_POOL_ERASE_ROUTE_WHEN_DOWN_GRADE_APOLLO_TOGGLE_NAME).allow();
    }

    public static boolean isShowTrafficEvent() {
        return Apollo.getToggle(ANDROID_PASSENGER_SHOW_TRAFFIC_EVENT_IN_SCTX_TOGGLE_NAME).allow();
    }

    public static boolean isShowTrafficLight() {
        return Apollo.getToggle(ANDROID_PSG_SCTX_TRAFFIC_LIGHT_TOGGLE_NAME).allow();
    }
}
