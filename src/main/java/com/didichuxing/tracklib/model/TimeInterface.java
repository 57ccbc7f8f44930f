/*
 * Contract for timestamped objects that can report whether they have expired.
 */
package com.didichuxing.tracklib.model;

public interface TimeInterface {
    long getTimeStamp();
    boolean isExpire(long expiryTime);
}
