package com.didi.hummer.adapter.tracker;

/**
 * One figure about the Hummer SDK that the app measures itself.
 */
public class SDKCustomInfo {
    public String name;
    public Object value;
}
