package com.didi.sdk.audiorecorder.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Tells the app about recorder events (the microphone failing to stop or release, ...) by a
 * broadcast inside the app's own package, once the recorder knows the app's context.
 */
public final class BroadcastHelper {

    public static final String ACTION_RECORD_EVENT = "com.didi.sdk.audiorecorder.ACTION_RECORD_EVENT";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_MESSAGE = "message";

    private static final BroadcastHelper INSTANCE = new BroadcastHelper();

    private volatile Context mContext;

    private BroadcastHelper() {
    }

    public static BroadcastHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        if (context != null) {
            mContext = context.getApplicationContext();
        }
    }

    public void sendBroadcast(int type, String message) {
        Context context = mContext;
        if (context == null) {
            LogUtil.log("BroadcastHelper -> no context for event ", String.valueOf(type), ": ", message);
            return;
        }
        Intent intent = new Intent(ACTION_RECORD_EVENT);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }
}
