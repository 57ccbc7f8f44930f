/*
 * Exposes whether debug logging is on, looked up through Apollo under one fixed switch key.
 */
package com.didi.mapbizinterface.utils;

import com.didichuxing.apollo.sdk.Apollo;

public class ApolloUtils {
    public static final String DEBUG_LOG_SWITCH_KEY = "map_biz_interface_debug_log";

    public static boolean isDebugLogEnabled() {
        return Apollo.o(DEBUG_LOG_SWITCH_KEY).a();
    }
}
