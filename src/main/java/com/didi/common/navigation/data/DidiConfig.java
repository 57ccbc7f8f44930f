package com.didi.common.navigation.data;

/**
 * HTTP settings; timeouts in milliseconds default to 5000 and retries default to 10.
 */
public class DidiConfig {

    /**
     * Set the connect timeout duration (in milliseconds) for individual Http requests.
     */
    public int connectTimeout = 5000;

    /**
     * Set the read timeout duration (in milliseconds) for individual Http requests.
     */
    public int readTimeout = 5000;

    /**
     * Maximum number of Http request retries.
     */
    public int retryCount = 10;

}
