package com.valrelin.function;

import android.app.Application;
import android.content.Context;

import com.didi.hummer.HummerSDK;

/**
 * The application that the MFE pages run in: the one the Hummer SDK, which hosts those pages, was
 * started with.
 */
public class MFEHummerAppManger {

    /** The application; null before the Hummer SDK is started. */
    public static Application getApplication() {
        Context context = HummerSDK.appContext;
        return context instanceof Application ? (Application) context : null;
    }
}
