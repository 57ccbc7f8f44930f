/*
 * Keeps the one-key report listener in a static field, null until the host sets it.
 */
package com.didichuxing.map.maprouter.sdk.base;

public class BaseReportManager {
    public static BaseOnOnekeyReportListener onekeyReportListener;
}
