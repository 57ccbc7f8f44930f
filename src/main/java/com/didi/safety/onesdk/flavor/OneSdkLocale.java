/*
 * Returns the WsgSecInfo locale as a string, taken from the given context, or the default locale
 * when the context is null.
 */
package com.didi.safety.onesdk.flavor;

import android.content.Context;

import com.didichuxing.security.safecollector.WsgSecInfo;

/**
 *  One SDK地区活动
 */
 public class OneSdkLocale {
     public static final String BASE_URL = "https://security.example/";

     public static String getSecureHost(Context context) {
         if (context != null) {
             return WsgSecInfo.getLocale(context).toString();
         } else {
             return WsgSecInfo.getDefaultLocale().toString();
         }
     }
}
