/*
 * Holds the production and test base URLs of the alarm service as string constants.
 */
package com.didi.sdk.onealarm.net;

public class AlarmAPI {
    
    public static final String BASE_ALARM_URL = "https://common.alarm.example";
    public static final String BASE_ALARM_TEST_URL = "http://common.rdtest.example/rd";

}
