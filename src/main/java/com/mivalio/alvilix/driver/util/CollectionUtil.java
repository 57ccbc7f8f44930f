package com.mivalio.alvilix.driver.util;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.didi.alvilix.driver.base.utils.PrefGlobal;

import java.util.Collection;

/**
 * Small helpers of the older version: empty collections, view visibility, the main thread and
 * the vibrator.
 */
public class CollectionUtil {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** Shows the view, or sets it GONE; a null view is ignored. */
    public static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Vibrates with the timed pattern; repeat is the index in the pattern to repeat from, or -1
     * to play it once.
     */
    public static void vibrate(Context context, long[] pattern, int repeat) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createWaveform(pattern, repeat));
        } else {
            vibrator.vibrate(pattern, repeat);
        }
    }

    /** Stops the vibration started by {@link #vibrate}. */
    public static void cancel(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    /** Store key of the guide's flag (chosen here). */
    static final String KEY_GUIDE_SHOWN = "KEY_GUIDE_SHOWN";

    /**
     * As the splash reads it: true once the guide has been shown on this install (the splash then
     * routes past the guide), false on a fresh install (the splash routes to the guide).
     */
    public static boolean isGuideNeeded() {
        return PrefGlobal.getBoolean(KEY_GUIDE_SHOWN, false);
    }

    public static void markGuideShown() {
        PrefGlobal.putBoolean(KEY_GUIDE_SHOWN, true);
    }

    /** Whether the lock screen is up. */
    public static boolean isScreenLocked(Context context) {
        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguard != null && keyguard.isKeyguardLocked();
    }

    /** Opens the keyboard on the view, or closes it; a null view is ignored. */
    public static void setSoftInputVisible(View view, boolean visible) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        if (visible) {
            view.requestFocus();
            imm.showSoftInput(view, 0);
        } else {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Whether the screen is on. */
    public static boolean isScreenOn(Context context) {
        android.os.PowerManager power = (android.os.PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return power != null && power.isInteractive();
    }

    /** Whether no page of the app is in front. */
    public static boolean isBackRunning() {
        return com.mivalio.alvilix.driver.App.isBackRunning();
    }
}
