package com.huawei.agconnect;

import android.content.Context;

/**
 * Stand-in for Huawei AppGallery Connect's SDK entry (a sign-in/services client that can't be had
 * here): initialize keeps the one instance with the app's options; it talks to no service.
 */
public class AGConnectInstance {

    private static AGConnectInstance instance;

    private final Context context;
    private final AGConnectOptionsBuilder options;

    private AGConnectInstance(Context context, AGConnectOptionsBuilder options) {
        this.context = context;
        this.options = options;
    }

    public static synchronized void initialize(Context context, AGConnectOptionsBuilder builder) {
        if (instance == null) {
            instance = new AGConnectInstance(context.getApplicationContext(), builder);
        }
    }

    public static synchronized AGConnectInstance getInstance() {
        return instance;
    }
}
