package com.didi.sdk.keyreport.unity.fromserver;

/**
 * The server's report dialog configuration: errno 0 when data holds the configuration's JSON,
 * with the time it was last changed.
 */
public class ItemConfigs {
    public int errno;
    public String data;
    public String lastmodify;
}
