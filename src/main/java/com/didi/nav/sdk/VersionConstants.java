/*
 * Holds the version string. logVersion writes it under the tag "V_INFO_DRIVERS".
 */
package com.didi.nav.sdk;

import com.didi.nav.sdk.common.utils.MR2Log;

public class VersionConstants {

    public static final String VERSION = "3167";

    public static void logVersion() {
        MR2Log.d("V_INFO_DRIVERS", "v1:" + VERSION);
    }
}
