/*
 * Static readers for three Apollo toggles: the navi-start voice toggle supplies speak and timeout
 * parameters plus its a() result, the two driver upload toggles return a() directly, and the nav
 * API version is fixed at 1.
 */
package com.didi.map.sdk.sharetrack.common;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

public class ApolloUtil {
    private static final String NAVI_START_VOICE = "navi_start_voice_new";
    private static final String DRIVER_UPLOAD_LOC_TOGGLE = "driver_android_anchorpoint_upload_toggle";
    private static final String DRIVER_UPLOAD_LOC_USE_PUSH_TOGGLE = "android_upload_driver_status_use_push";

    /**
     * Returns the speak parameter when a() is true, otherwise 0.
     */
    public static int getBeforeTTS() {
        IToggle iToggle = Apollo.o(NAVI_START_VOICE);
        return iToggle.a() ? iToggle.c().b("speak", 0) : 0;
    }

    /**
     * The default is 10 * 60 * 1000 = 600000, used both when a() is false and as the fallback for
     * a missing timeout parameter.
     */
    public static int getTTSTimeOut() {
        int defaultSpeak = 10 * 60 * 1000;
        IToggle iToggle = Apollo.o(NAVI_START_VOICE);
        return iToggle.a() ? iToggle.c().b("timeout", defaultSpeak) : defaultSpeak;
    }

    public static int getNavApiVersion() {
        return 1;
    }

    /**
     * 是否开启司机位置上报功能
     */
    public static boolean isOpenUploadLoc() {
        IToggle iToggle = Apollo.o(DRIVER_UPLOAD_LOC_TOGGLE);
        return iToggle.a();
    }

    /**
     * 是否使用Push进行司机位置上报
     */
    public static boolean isUploadLocUsePush() {
        IToggle iToggle = Apollo.o(DRIVER_UPLOAD_LOC_USE_PUSH_TOGGLE);
        return iToggle.a();
    }

    /**
     * 是否要请求预报播
     */
    public static boolean reqBeforeTTS() {
        IToggle iToggle = Apollo.o(NAVI_START_VOICE);
        return iToggle.a();
    }
}
