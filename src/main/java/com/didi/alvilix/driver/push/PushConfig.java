/*
 * Fixed push constants returned by the MessageCenterDataGenerator getters for app id, app type, ip
 * and port.
 */
package com.didi.alvilix.driver.push;

public class PushConfig {
    public static final String appType = "2047";
    public static final String appId = "20005";
    public static final String ip = "";
    public static final int port = 0;
}
