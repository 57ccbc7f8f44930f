/*
 * Takes two screen-state readings: how many displays DisplayManager reports, and whether the
 * current activity's window has FLAG_SECURE set. Both are stored as strings, with "-1" meaning the
 * value could not be read. detectAsync runs detect on a DiSafetyThreadManager executor or on the
 * calling thread, depending on the ApolloHolder flag.
 */
package com.didi.safety.onesdk.helper;

import android.app.Activity;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Keep;

import com.didi.safety.onesdk.business.ApolloHolder;
import com.didichuxing.dfbasesdk.thread.DiSafetyThreadManager;

/**
 * 用于检测Android自身的状态
 */
public class RecordDetector {

    public Context context;

    /**
     * While null, detect skips the window check and windowSecureFlag stays "-1".
     */
    public Activity activity = null;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Keep
    public static class Result {
        /**
         * Holds the display count as decimal text, for example "2" for two displays; "-1" stays
         * when reading fails.
         */
        public String desplayScreenCount = "-1";
        public String windowSecureFlag = "-1";
    }

    public interface Callback {
        void onResult(Result result);
    }

    public RecordDetector(Context context) {
        this.context = context;
    }

    public void detectAsync(final Callback callback) {
        // When true, the callback runs on an executor thread, so callers must not assume the main
        // thread.
        if (ApolloHolder.isAsyncDetectRecordFlag()) {
            DiSafetyThreadManager.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    Result result = detect();
                    callback.onResult(result);
                }
            });
        } else {
            Result result = detect();
            callback.onResult(result);
        }
    }

    /**
     * Each reading has its own try block, so a failure in one still lets the other complete.
     */
    public final Result detect() {
        Result result = new Result();
        // 1. 屏幕数量
        try {
            DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
            Display[] displays = displayManager.getDisplays();
            // 检测到多个, 或者是一个
            if (displays != null) {
                result.desplayScreenCount = displays.length + "";
            }
        } catch (Throwable ignored) {
        }

        // 2. 窗口FLAG_SECURE
        if (activity != null) {
            try {
                Window window = activity.getWindow();
                if (window != null) {
                    WindowManager.LayoutParams wl = window.getAttributes();
                    if (wl != null) {
                        // Masking isolates the FLAG_SECURE bit: flags carrying only other bits
                        // give "0".
                        if (WindowManager.LayoutParams.FLAG_SECURE == (wl.flags & WindowManager.LayoutParams.FLAG_SECURE)) {
                            result.windowSecureFlag = "1";
                        } else {
                            result.windowSecureFlag = "0";
                        }
                    }
                }
            } catch (Throwable ignored) {
            }
        }
        return result;
    }
}
