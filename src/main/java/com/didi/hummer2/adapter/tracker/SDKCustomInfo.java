package com.didi.hummer2.adapter.tracker;

/**
 * One figure about the Hummer2 SDK that the app measures itself.
 */
public class SDKCustomInfo {
    public String name;
    public Object value;
}
