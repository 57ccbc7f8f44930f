package com.didi.map.sdk.assistant;

/** Who asks the voice assistant's server: the requester type, product id and access key. */
public class NaviAssistConfig {
    public String requestType;
    public String productId;
    public String accKey;
}
