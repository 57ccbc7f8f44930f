package com.didi.sdk.util;

import android.os.SystemClock;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Times the steps of the app's launch: logStart and logEnd bracket one step of one class in one
 * process, and logEnd writes how long the step took to the "DiDiLaunching" log.
 */
public class DiDiLaunching {

    private static final DiDiLaunching INSTANCE = new DiDiLaunching();

    private final Logger mLogger = LoggerFactory.getLogger("DiDiLaunching");
    private final Map<String, Long> mStarts = new ConcurrentHashMap<>();

    public static DiDiLaunching getInstance() {
        return INSTANCE;
    }

    public void logStart(String processName, String className, String step) {
        mStarts.put(processName + "/" + className + "/" + step, SystemClock.uptimeMillis());
    }

    public void logEnd(String processName, String className, String step) {
        Long start = mStarts.remove(processName + "/" + className + "/" + step);
        if (start != null) {
            mLogger.info("launch " + processName + " " + className + "." + step + " took "
                    + (SystemClock.uptimeMillis() - start) + " ms");
        }
    }
}
