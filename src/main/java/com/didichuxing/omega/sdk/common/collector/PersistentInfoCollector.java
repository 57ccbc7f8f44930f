package com.didichuxing.omega.sdk.common.collector;

import android.content.Context;
import android.content.SharedPreferences;

import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

/** What Omega keeps across runs: the device's Omega id and its record sequences. */
public class PersistentInfoCollector {

    /** The sequences of this run while Omega has no context to keep them in. */
    private static final Map<String, Long> sSeqs = new HashMap<>();

    public static String getOmegaId() {
        return Omega.getOmegaId();
    }

    /**
     * The next number of the named sequence (1, 2, ...), kept in Omega's preferences so that it
     * goes on growing across runs.
     */
    public static synchronized long getRecordSeqSync(String name) {
        Context context = Omega.getContext();
        if (context == null) {
            Long last = sSeqs.get(name);
            long next = (last == null ? 0 : last) + 1;
            sSeqs.put(name, next);
            return next;
        }
        SharedPreferences prefs = context.getSharedPreferences("omega_seq", Context.MODE_PRIVATE);
        long next = prefs.getLong(name, 0) + 1;
        prefs.edit().putLong(name, next).commit();
        return next;
    }

    /** The next event batch's sequence; -1 where it can't be had. */
    public static long getSeqSafe() {
        try {
            return getRecordSeqSync("seq");
        } catch (Throwable t) {
            return -1;
        }
    }

    /** Whether the app has set Omega up (its id and records are in place), so records may go out. */
    public static boolean getAppInSync() {
        return Omega.isInit();
    }

    /**
     * Takes one of the day's {@code limit} reports of the named kind: false once the day's are
     * used up. Counted in Omega's preferences (in memory without a context), per calendar day.
     */
    public static synchronized boolean takeDailyQuota(String name, int limit) {
        String key = "quota_" + name + "_" + new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US)
                .format(new java.util.Date());
        Context context = Omega.getContext();
        SharedPreferences prefs = context == null ? null : context.getSharedPreferences("omega_seq", Context.MODE_PRIVATE);
        Long memory = sSeqs.get(key);
        long used = prefs != null ? prefs.getLong(key, 0) : memory == null ? 0 : memory;
        if (used >= limit) {
            return false;
        }
        if (prefs != null) {
            prefs.edit().putLong(key, used + 1).apply();
        } else {
            sSeqs.put(key, used + 1);
        }
        return true;
    }
}
