/*
 * Holds two fixed base URLs as constants; the getter exposes only the common one.
 */
package com.sdk.address.util;

/**
 * 请求前缀
 */
public class NetCenter {

    public static final String COMMON_HOST = "https://common.api.example";

    public static final String POI_HOST = "https://poi.map.example";

    public static String getCommonHost() {
        return COMMON_HOST;
    }
}
