/*
 * Holds the login service base addresses for three environments and a packet-capture prevention
 * switch, all as mutable statics shared by the whole process. The setters overwrite them at
 * runtime, and LoginCATransporter reads the switch on each call.
 */
package com.didi.unifylogin.base.net;

public class LoginNetConstants {

    /**
     * Package-private and non-final, so this default holds only until setDebugPassportUrl replaces
     * it; the pre and release addresses work the same way.
     */
    static String  DEBUG_PASSPORT_URL = "https://auth-staging.example";

    static String  PRE_PASSPORT_URL = "https://auth-pre.example";

    static String  RELEASE_PASSPORT_URL = "https://auth.example";

    /**
     * Public and non-final with no setters, so other code can only change these two addresses by
     * assigning them directly.
     */
    public static String DEBUG_FOUR_ELEMENTS_URL = "https://web-staging.example/pages/auth-bank-realname/index.html";

    public static String RELEASE_FOUR_ELEMENTS_URL = "https://web.example/general/pages/auth-bank-realname/index.html";

    /**
     * Starts off; setEnablePacketCapturePrevention flips it for every later reader.
     */
    private static boolean enablePacketCapturePrevention = false;

    public static boolean isEnablePacketCapturePrevention() {
        return enablePacketCapturePrevention;
    }

    public static void setDebugPassportUrl(String debugPassportUrl) {
        LoginNetConstants.DEBUG_PASSPORT_URL = debugPassportUrl;
    }

    public static void setEnablePacketCapturePrevention(boolean enable) {
        enablePacketCapturePrevention = enable;
    }

    public static void setPrePassportUrl(String prePassportUrl) {
        LoginNetConstants.PRE_PASSPORT_URL = prePassportUrl;
    }

    public static void setReleasePassportUrl(String releasePassportUrl) {
        LoginNetConstants.RELEASE_PASSPORT_URL = releasePassportUrl;
    }

}
