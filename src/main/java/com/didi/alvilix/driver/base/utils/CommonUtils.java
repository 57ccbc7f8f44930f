package com.didi.alvilix.driver.base.utils;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.didi.alvilix.driver.base.BaseApplication;
import com.didi.security.wireless.adapter.SecurityWrapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Small device and view helpers: network, screen lock, airplane mode, volume, vibration, the soft
 * keyboard, contexts and empty checks.
 */
public class CommonUtils {

    private CommonUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** Same as {@link #isEmpty(Collection)}. */
    public static boolean g(Collection<?> collection) {
        return isEmpty(collection);
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static <T> List<T> copyList(List<T> list) {
        return list == null ? new ArrayList<T>() : new ArrayList<T>(list);
    }

    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isAvailable();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isScreenLocked(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return km != null && km.isKeyguardLocked();
    }

    public static boolean isAirplaneModeOn() {
        return getAirplaneModeState() == 1;
    }

    /** 1 when airplane mode is on, 0 when it is off. */
    public static int getAirplaneModeState() {
        return Settings.Global.getInt(BaseApplication.getApplication().getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0) != 0 ? 1 : 0;
    }

    /** Current music (media output) volume, or null when it can't be read. */
    public static Integer getAudioVolume(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return am == null ? null : am.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public static Integer getAudioOutputVolume(Context context) {
        return getAudioVolume(context);
    }

    /** Vibrates with the pattern; repeat is the index to repeat from, or -1 for once. */
    public static void r(Context context, long[] pattern, int repeat) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(pattern, repeat);
        }
    }

    /** Stops vibrating. */
    public static void a(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    public static void showSoftInput(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showSoftKeyboard(View view) {
        showSoftInput(view);
    }

    /** Hides the soft keyboard from the view's window, and takes focus off the view if asked. */
    public static void hideSoftInput(View view, boolean clearFocus, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        if (clearFocus) {
            view.clearFocus();
        }
    }

    public static void hideSoftKeyboard(View view, boolean clearFocus, Context context) {
        hideSoftInput(view, clearFocus, context);
    }

    public static void setSoftInputVisible(View view, boolean visible, Context context) {
        if (visible) {
            showSoftInput(view);
        } else {
            hideSoftInput(view, false, context);
        }
    }

    public static void toggleSoftInput(View view, boolean visible, Context context) {
        setSoftInputVisible(view, visible, context);
    }

    /** The Activity that a context wraps, else the context itself. */
    public static Context findActivityContext(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return context;
    }

    public static Context resolveContext(Context context) {
        return findActivityContext(context);
    }

    public static Context getActivityContext(Context context) {
        return findActivityContext(context);
    }

    /** Switches the security SDK to its full mode, which waits until the user is known. */
    public static void lazyInitSecuritySdk() {
        SecurityWrapper.x(BaseApplication.getApplication(), SecurityWrapper.uMode.COM);
    }
}
