/*
 * Caches what Apollo.o returns for one fixed key in a static field and reports its a() value, or
 * false while that lookup yields null.
 */
package com.didi.map.sug.utils;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

public class ApolloUtil {

    private static IToggle iToggle;

    /**
     * 老人订单接驾后是否需要开启语音助手
     */
    public static boolean needVAForRecEndOldManOrder() {
        // A null lookup is not cached, so it is retried on every call.
        if (iToggle == null) {
            iToggle = Apollo.o("lrdc_driver_assistant");
        }
        if (iToggle != null) {
            return iToggle.a();
        }
        return false;
    }
}
