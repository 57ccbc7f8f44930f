/*
 * Four static getters, each returning unchanged the String from a different static WsgSecInfo
 * call, so a null from that call is passed through.
 */
package com.didi.ifx.license;

import com.didichuxing.security.safecollector.WsgSecInfo;

class SystemUtil {

    public SystemUtil() {
    }

    public static String getSecurityInfoA() {
        return WsgSecInfo.k0();
    }

    public static String getSecurityInfoB() {
        return WsgSecInfo.x();
    }

    public static String getSecurityInfoC() {
        return WsgSecInfo.t();
    }

    public static String getSecurityInfoD() {
        return WsgSecInfo.c0();
    }
}
