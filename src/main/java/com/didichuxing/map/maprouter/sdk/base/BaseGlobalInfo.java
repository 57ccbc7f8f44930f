/*
 * A single process-wide static string, null until some caller assigns it.
 */
package com.didichuxing.map.maprouter.sdk.base;

public class BaseGlobalInfo {
    public static String globalValue;
}
