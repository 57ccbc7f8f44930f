/*
 * Carries the md5Phone string that DriverInfo.init receives alongside the tracker context.
 */
package com.didichuxing.tracklib;

/**
 * 额外携带信息
 */
public class ExtraData {
    private String md5Phone;

    public String getMD5Phone() {
        return md5Phone;
    }

    public void setMD5Phone(String md5Phone) {
        this.md5Phone = md5Phone;
    }
}
