/*
 * Clock in epoch milliseconds that, once registered through setNtpTimeSync, replaces the device
 * clock for GCJ02Transform and TimeUtil.
 */
package com.didichuxing.coordinate.transformation;

public interface NTPTimeSyncInterface {
    long getTimeMillis();
}
