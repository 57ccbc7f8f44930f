/*
 * Constants for the location business code: the default charset, a 30000 ms timeout, a retry limit
 * of 3 * 10 = 30, and POI endpoints. The backup URL holds the same text as the primary, and
 * POI_URL_ALT points to the primary.
 */
package com.didi.loc.business;

public class Const {
    /**
     * 默认编码方式
     */
    public final static String CHARSET_NAME = "UTF-8";

    public static final long TIMEOUT_MILLIS = 30 * 1000L;

    public static final int maxRetry = 3 * 10;

    public static final String POI_URL = "https://poi.map.example/mapapi/locationandpoiinfo";

    public static final String POI_URL_BACKUP = "https://poi.map.example/mapapi/locationandpoiinfo";

    public static final String POI_URL_ALT = POI_URL;
}
