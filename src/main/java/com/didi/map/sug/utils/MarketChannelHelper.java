/*
 * Holds a channel ID string in static state. getChannelID returns the preset literal until the
 * first getInstance call, which creates the single instance and sets the ID to null.
 */
package com.didi.map.sug.utils;

import android.content.Context;

public class MarketChannelHelper {
    private static MarketChannelHelper sInstance;
    private static String sChannelId = "2010000001";

    public static String getChannelID() {
        return sChannelId;
    }

    public synchronized static MarketChannelHelper getInstance(Context context) {
        doInit(context);
        return sInstance;
    }

    private static void doInit(Context context) {
        if (sInstance == null) {
            sInstance = new MarketChannelHelper();
            sChannelId = null;
        }
    }
}
