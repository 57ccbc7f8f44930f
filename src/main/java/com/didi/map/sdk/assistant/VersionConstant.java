package com.didi.map.sdk.assistant;

import android.os.Build;

import com.didi.map.sdk.assistant.log.NaviAssistantLogger;

/**
 * What the assistant runs on, written to its log once it is initialised: the Android release and
 * the device, which decide the audio-focus and float-window branches the assistant takes.
 */
public class VersionConstant {
    private static final String TAG = "VersionConstant";

    public static void dumpVersionInfo() {
        NaviAssistantLogger.getInstance().log2sd(TAG, "android=" + Build.VERSION.RELEASE
                + " sdk=" + Build.VERSION.SDK_INT + " device=" + Build.MANUFACTURER + " " + Build.MODEL);
    }
}
