/*
 * Platform choices passed to the config page, each stored in the params as its lowercase string,
 * such as "ios".
 */
package com.didiglobal.hmc.appInfo;

public enum PlatformType {
    ANDROID("android"),
    IOS("ios");

    private final String mPlatform;
    PlatformType(String platform) {
        mPlatform = platform;
    }

    public String getPlatform() {
        return mPlatform;
    }
}
