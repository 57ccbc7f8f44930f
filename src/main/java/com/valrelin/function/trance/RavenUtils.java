/*
 * Static wrappers that forward initialization, error, event and request tracking to RavenSdk and
 * its shared instance, adding only a null check on the exception.
 */
package com.valrelin.function.trance;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.raven.RavenSdk;

import java.util.Map;

public class RavenUtils {

    public static void init(Context context) {
        RavenSdk.init(context);
    }

    public static boolean isInit(){
        return RavenSdk.isInit();
    }

    public static void trackError(@NonNull String eventName, @NonNull String eventCategory, @NonNull Exception e, @Nullable Map<String, Object> params){
        if (e == null) {
            RavenSdk.getInstance().trackError(eventName, eventCategory, params);
        } else {
            RavenSdk.getInstance().trackError(eventName, eventCategory, e, params);
        }
    }

    public static void trackEvent(String eventName, String label, Map<String, Object> params){
       RavenSdk.getInstance().trackEvent(eventName, label, params);
    }

    public static void trackRequest(@NonNull String eventName, @NonNull String label, @Nullable String httpUrl, @Nullable Object request, @Nullable Object response, @NonNull long duration, @NonNull long startTime, int statusCode){
        RavenSdk.getInstance().trackRequest(eventName, label, httpUrl, request, response, duration, startTime, statusCode);
    }
}
