package com.didi.greatwall.frame.http;

import java.io.Serializable;
import java.util.Map;

/**
 * The server's answer when a component of the flow is initialised: its result code, the business
 * message handed back to the caller, and the parameters the component starts with.
 */
public class ComponentInitResponse implements Serializable {

    public int code;
    public Map<String, Object> busiMsg;
    public Map<String, Object> compParams;
}
