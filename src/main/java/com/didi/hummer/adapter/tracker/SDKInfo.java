package com.didi.hummer.adapter.tracker;

/**
 * How the Hummer SDK started: whether it did, and how long it took in milliseconds.
 */
public class SDKInfo {
    public boolean success;
    public long timeCost;
}
