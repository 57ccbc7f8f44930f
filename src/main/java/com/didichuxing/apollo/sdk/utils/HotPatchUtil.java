/*
 * Reports hot patching as enabled: isEnabled returns true unconditionally.
 */
package com.didichuxing.apollo.sdk.utils;

public class HotPatchUtil {

    /**
     * 热补丁始终开启
     */
    public static boolean isEnabled() {
        return true;
    }
}
