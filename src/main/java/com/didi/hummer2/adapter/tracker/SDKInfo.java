package com.didi.hummer2.adapter.tracker;

/**
 * How the Hummer2 SDK started: whether it did, and how long it took in milliseconds.
 */
public class SDKInfo {
    public boolean success;
    public long timeCost;
}
