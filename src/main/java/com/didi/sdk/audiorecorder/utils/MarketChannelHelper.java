/*
 * Supplies the channel id, which is always the same fixed constant string.
 */
package com.didi.sdk.audiorecorder.utils;

public final class MarketChannelHelper {

    private MarketChannelHelper() {
    }

    private static final String ANDROID_ID = "2010000001";

    public static String getChannelID() {
        return ANDROID_ID;
    }


}
