/*
 * Thin accessors that return a host name and an HTTPS check URL, both taken from native
 * SecurityLib calls.
 */
package com.didi.security.utils;

import com.didi.security.wireless.SecurityLib;

public class HostUtils {
    public static String getHost(){
        return SecurityLib.nativeGetHost();
    }

    public static String getHttpsCheckUrl(){
        return  SecurityLib.nativeGetHttpsCheckUrl();
    }

}
