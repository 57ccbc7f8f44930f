package com.didi.bike.bluetooth.easyble.util;

import com.didichuxing.apollo.sdk.Apollo;

public class ApolloUtil {

    /** Whether the named toggle of the toggle service is on (off when it isn't configured). */
    public static boolean allow(String toggleName) {
        return Apollo.getToggle(toggleName).allow();
    }
}
