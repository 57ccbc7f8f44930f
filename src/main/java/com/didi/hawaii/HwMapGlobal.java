package com.didi.hawaii;

/**
 * Who the map's own requests and reports are made for: the host (XMaprouterView) hands in the
 * app version, the driver's phone, token, uid and city (urbo) before the map asks its servers.
 */
public final class HwMapGlobal {

    private static volatile String appVersion = "";
    private static volatile String phoneNum = "";
    private static volatile String token = "";
    private static volatile String uid = "";
    private static volatile String urbo = "";

    private HwMapGlobal() {
    }

    public static String getAppVersion() {
        return appVersion;
    }

    public static void setAppVersion(String version) {
        appVersion = version;
    }

    public static String getPhoneNum() {
        return phoneNum;
    }

    public static void setPhoneNum(String phone) {
        phoneNum = phone;
    }

    public static String getToken() {
        return token;
    }

    public static void setToken(String newToken) {
        token = newToken;
    }

    public static String getUid() {
        return uid;
    }

    public static void setUid(String newUid) {
        uid = newUid;
    }

    public static String getUrbo() {
        return urbo;
    }

    public static void setUrbo(String cityId) {
        urbo = cityId;
    }
}
