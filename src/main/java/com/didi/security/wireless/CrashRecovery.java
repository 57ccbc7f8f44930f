/*
 * Counts app starts that end within five seconds of recordCrash and, once enough pile up, wipes
 * cached SDK state. recordCrash reads the counter from private preferences, increments it, and
 * schedules a main-thread reset five seconds later. recover deletes the cached SDK config, the
 * downgrade toggle file and the counter, and a process-wide flag keeps it to a single run.
 */
package com.didi.security.wireless;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

public class CrashRecovery {

    /**
     * Static, so recover does its cleanup at most once per process, even when there are several
     * instances.
     */
    public static volatile boolean recovered = false;

    public final String prefsName = "wsg_crash_recovery";

    public final String crashTimesKey = "wsg_crash_times";

    public SharedPreferences prefs = null;

    public Context context;

    public CrashRecovery(Context context) {
        this.context = context;
        prefs = openPrefs(context, prefsName);
    }

    public void recordCrash() {

        if (prefs == null) {
            return;
        }

        int times = prefs.getInt(crashTimesKey, 0);
        final int finalTimes = times;
        // Example: five short-lived starts take the counter from 0 to 5. The sixth call reads 5,
        // recovers, and five seconds later tracks an event with crash_times 5 instead of
        // incrementing.
        if (times >= 5) {
            recover();
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Map<String, Object> args = new HashMap<>();
                    args.put("crash_times", finalTimes);
                    Omega.trackEvent("tech_wsg_crash_recovery", args);
                }
            }, 5 * 1000);
            return;
        }

        // commit writes synchronously, so the new count survives if the process dies before the
        // reset below runs.
        prefs.edit().putInt(crashTimesKey, times + 1).commit();

        // five seconds later, clear crash times
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reaching this reset means the app stayed alive for five seconds, so the next
                // start counts from zero.
                getPrefs(CrashRecovery.this).edit().remove(crashTimesKey).commit();
            }
        }, 5 * 1000);
    }

    public void recover() {

        if (recovered) {
            return;
        }

        clearSdkConfig(context);
        // clear apollo configs
        DowngradeApolloHelper.deleteConfigFile(context);
        // clear crash times
        if (prefs != null) {
            prefs.edit().remove(crashTimesKey).commit();
        }

        recovered = true;
    }

    public final void clearSdkConfig(Context context) {
        // drop the cached sdk config so a crashing config is not reused
        SharedPreferences prefs = openPrefs(context, "wsgsdk");
        if (prefs != null) {
            prefs.edit().remove("wsg_conf").commit();
        }
    }

    public final SharedPreferences openPrefs(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getPrefs(CrashRecovery crashRecovery) {
        return crashRecovery.prefs;
    }
}
