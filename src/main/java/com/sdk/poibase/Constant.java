/*
 * Holds request constants and a process-wide enabled flag behind isEnabled and setEnabled;
 * CommonParam.buildParams sends API_VERSION, falls back to DEFAULT_CALLER_ID and compares the
 * product id with SID_666.
 */
package com.sdk.poibase;

public class Constant {

    public static final String DEFAULT_CALLER_ID = "map_default";

    public static final String API_VERSION = "1.0.3";

    //调测开关
    public static final boolean DEBUG = false;

    public static boolean enabled = false;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(final boolean enabled) {
        Constant.enabled = enabled;
    }

    public class SidConverter {
        public static final int SID_310 = 310;
        public static final int SID_362 = 362;
        public static final int SID_666 = 666;
    }
}
