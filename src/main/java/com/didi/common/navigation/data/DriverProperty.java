/*
 * Holds one keyed string value with its timestamp and a source string.
 */
package com.didi.common.navigation.data;

public class DriverProperty {

    public String key;
    public String value;
    public long timestamp;
    public String source;

}
