package com.didi.sdk.util;

import com.didichuxing.security.safecollector.WsgSecInfo;

/**
 * The device's security id (suuid) as the security collector gives it.
 */
public class SUUIDHelper {

    public static String getDiDiSUUID() {
        return WsgSecInfo.suuid();
    }
}
