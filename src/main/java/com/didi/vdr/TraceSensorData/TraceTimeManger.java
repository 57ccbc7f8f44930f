/*
 * Tracks how much trace time has built up today on the elapsed-realtime clock, and keeps it in
 * SharedPreferences under "vdr_trace_date:" plus the yyyyMMdd date. initToday must run first to
 * set currentDate and load today's total; otherwise the key ends in "null". canTrace can add the
 * time since its previous call, saves at most every 30 seconds, and compares the total and the
 * session duration against maxTraceTime. stopTrace writes the current total, and resetSession
 * restarts the session that pauseDuration is measured from.
 */
package com.didi.vdr.TraceSensorData;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.didi.vdr.Config;
import com.didi.vdr.LogHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TraceTimeManger {
    public static TraceTimeManger instance;
    public final Context context;
    public final String keyPrefix = "vdr_trace_date:";
    public final SharedPreferences prefs;
    public final SharedPreferences.Editor prefsEditor;
    /**
     * Milliseconds of trace time built up today.
     */
    public long traceTime;
    /**
     * Zero means no reading has been taken yet, so the next accumulateElapsed only sets the
     * baseline.
     */
    public long lastElapsed = 0;
    /**
     * The default limit is 7,200,000 ms.
     */
    public long maxTraceTime = 7200 * 1000; //2h
    /**
     * Time since sessionStart, as of the last accumulateElapsed call.
     */
    public long pauseDuration;
    public long sessionStart;
    public String currentDate = null;
    /**
     * Zero means the next saveIfStale only records a baseline.
     */
    public long lastSaveTime = 0;
    /**
     * Formats the date in the default time zone, so the key changes at local midnight.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
    public TraceTimeManger(Context context) {
        this.context = context.getApplicationContext();
        this.prefs = this.context.getSharedPreferences("vdr_trace_date", Context.MODE_PRIVATE);
        this.prefsEditor = this.prefs.edit();

    }

    public static TraceTimeManger getInstance(Context context) {
        if (instance == null) {
            synchronized (TraceTimeManger.class) {
                if (instance == null) {
                    instance = new TraceTimeManger(context);
                }
            }
        }
        return instance;
    }


    /**
     * check vdr trace condition by totalTime & pauseTime
     *
     * @param calDuring whether to accumulate the elapsed time first
     * @return true if the trace time or the pause duration is within the maximum
     */
    public boolean canTrace(boolean calDuring) {
        // elapsedRealtime keeps counting through sleep and is not affected by wall-clock changes.
        long currentElapsed = SystemClock.elapsedRealtime();
        if (calDuring) {
            accumulateElapsed(currentElapsed);
        }

        saveIfStale(currentElapsed);//save traceTime
        if (Config.experimentEnabled) {
            final StringBuilder sb = new StringBuilder();
            sb.append("--------> can trace ?:").append(traceTime).append(" <--------");
        }
        // Tracing is allowed if either limit still holds. With a maximum of 7,200,000, a traceTime
        // of 8,000,000 and a pauseDuration of 1,000,000 return true; only when both exceed the
        // limit is false returned.
        if (traceTime <= maxTraceTime || pauseDuration < maxTraceTime) {
            return true;
        }
        return false;
    }

    /**
     * Starts a new session from now, with no pause time.
     */
    public void resetSession() {
        pauseDuration = 0;
        sessionStart = SystemClock.elapsedRealtime();
    }

    public long getStoredTraceTime() {
        return prefs.getLong(keyPrefix + currentDate, 0);
    }

    /**
     * If there is no entry for today, traceTime restarts at 0 and clear() is staged on the shared
     * editor. The next apply() through that editor then removes every stored key, including other
     * days, before writing its own value.
     */
    public void initToday() {
        currentDate = dateFormat.format(new Date());
        String key = keyPrefix + currentDate;
        if (!prefs.contains(key)) {
            prefsEditor.clear();
            traceTime = 0;
        } else {
            traceTime = prefs.getLong(key, 0);
            if (Config.experimentEnabled) {
                final StringBuilder sb = new StringBuilder();
                sb.append("--------> init:").append(traceTime).append(" <--------");
                sb.append("--------> Max:").append(maxTraceTime).append(" <--------");
            }
        }

    }

    /**
     * A non-positive limit becomes 0; for example -5 becomes 0.
     */
    public void setMaxTraceTime(long max) {
        if (max <= 0) {
            maxTraceTime = 0;
        } else {
            maxTraceTime = max;
        }
    }

    public void logStart() {
        if (Config.experimentEnabled) {
            final StringBuilder sb = new StringBuilder();
            sb.append("--------> start:").append(traceTime).append(" <--------");

        }
    }

    /**
     * apply() writes the total asynchronously under today's key.
     */
    public void stopTrace() {
        prefsEditor.putLong(keyPrefix + currentDate, traceTime).apply();
        if (Config.experimentEnabled) {
            final StringBuilder sb = new StringBuilder();
            sb.append("--------> stop:").append(traceTime).append(" <--------");
        }
    }


    /**
     * saves the trace time to SharedPreferences at most every 30 seconds
     *
     * @param currentElapsed current time
     */
    public final void saveIfStale(long currentElapsed) {
        // The first call stores nothing; it only sets the baseline.
        if (lastSaveTime == 0) {
            lastSaveTime = currentElapsed;
            return;
        }

        // Example: with lastSaveTime 100,000, a call at 131,000 saves because 31,000 > 30,000, but
        // a call at exactly 130,000 does not.
        if (currentElapsed - lastSaveTime > 30 * 1000) {
            prefsEditor.putLong(keyPrefix + currentDate, traceTime).apply();
            LogHelper.getInstance().logError("vdr_trace updateSpTime");
            lastSaveTime = currentElapsed;
        }
    }

    /**
     * totalTime & pauseTime
     *
     * @param currentElapsed current time
     */
    public void accumulateElapsed(long currentElapsed) {
        // The first call adds only 1 ms and sets the baseline, so time before it is not counted,
        // and pauseDuration is left unchanged.
        if (lastElapsed == 0) {
            traceTime += 1;
            lastElapsed = currentElapsed;
            return;
        }
        // Example: with lastElapsed 50,000 and currentElapsed 52,500, traceTime grows by 2,500.
        traceTime += (currentElapsed - lastElapsed);
        lastElapsed = currentElapsed;
        //pauseTime
        pauseDuration = currentElapsed - sessionStart;
    }

}
