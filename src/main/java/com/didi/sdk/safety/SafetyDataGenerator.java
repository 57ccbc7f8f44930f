package com.didi.sdk.safety;

import android.content.Context;

import com.didi.sdk.safetyguard.api.SafetyRequestCallback;

/**
 * What the safety module needs from the app it runs in: the user and their location, the app's id,
 * role, business and city, and a way to open a web page. The app registers one through the
 * service loader.
 */
public interface SafetyDataGenerator {

    String getUid();

    String getToken();

    String getPhone();

    double getLng(Context context);

    double getLat(Context context);

    String getLang(Context context);

    int getCurrentBizId();

    int getCityID();

    /** Opens the url in the app's web page; module names the part of the safety module asking. */
    void openURL(Context context, String url, String title, String module);

    String getAlvilixToken();

    String getAlvilixPid();

    SafetyRequestCallback getSafetyRequestCallback();

    String getAppId();

    String getChannel();

    String getMapVender();

    int getRole();
}
