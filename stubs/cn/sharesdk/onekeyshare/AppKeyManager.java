package cn.sharesdk.onekeyshare;

import android.content.Context;

import com.didi.onekeyshare.entity.SharePlatform;

/**
 * Stand-in for ShareSDK's app key manager (ShareSDK is not served), under the names its callers
 * use: {@code bx()} gives the manager, {@code a(context, platform)} the app key registered for a
 * platform. No ShareSDK configuration ships here, so no platform has a key: the callers then use
 * their own app id.
 */
public final class AppKeyManager {

    private static final AppKeyManager INSTANCE = new AppKeyManager();

    private AppKeyManager() {
    }

    public static AppKeyManager bx() {
        return INSTANCE;
    }

    public String a(Context context, SharePlatform platform) {
        return null;
    }
}
