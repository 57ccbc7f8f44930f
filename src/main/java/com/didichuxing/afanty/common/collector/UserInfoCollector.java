package com.didichuxing.afanty.common.collector;

import android.content.Context;
import android.content.SharedPreferences;

import com.didichuxing.omega.sdk.common.collector.PersistentInfoCollector;
import com.didichuxing.omega.sdk.feedback.util.SwarmUtil;

/** Who a record is about: the device's Omega id, and the record counters kept across runs. */
public class UserInfoCollector {
    private static final String PREFS = "afanty_seq";

    /** The device's Omega id. */
    public static String getId() {
        return PersistentInfoCollector.getOmegaId();
    }

    /** The next number of the named counter (0 first), kept in the app's preferences; -1 without the app. */
    public static synchronized long getSeq(String key) {
        Context context = SwarmUtil.getApplication();
        if (context == null) {
            return -1;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        long seq = prefs.getLong(key, 0);
        prefs.edit().putLong(key, seq + 1).apply();
        return seq;
    }
}
