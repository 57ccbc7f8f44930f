package com.telvevan.common.tracesdk;

/**
 * The trace SDK's switch for debug behaviour (both Bluetooth scans forced on, extra logs); off
 * unless the host turns it on.
 */
public class Config {

    public static boolean DEBUG = false;

    public static void setDebug(boolean debug) {
        DEBUG = debug;
    }
}
