/*
 * Wraps a single int id in a package-private field without accessors.
 */
package com.didi.onekeyshare.entity;

public class PlatformData {
    int resId;
    public PlatformData(int resId) {
        this.resId = resId;
    }
}
