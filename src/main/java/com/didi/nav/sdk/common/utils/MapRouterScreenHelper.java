/*
 * Keeps one shared helper, built from the application context, for waking and unlocking the
 * screen. The constructor creates a bright-screen wake lock once, and the lock is then acquired or
 * released on demand. A keyguard bypass runs only when the screen check reports the screen off.
 * destroy releases the lock and clears both the context and the shared instance, so the next
 * getInstance builds a new helper.
 */
package com.didi.nav.sdk.common.utils;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

/**
 * Screen & wake lock utils
 */
public class MapRouterScreenHelper {
    public static MapRouterScreenHelper instance;
    public Context context;
    public PowerManager.WakeLock wakeLock = null;

    public MapRouterScreenHelper(Context context) {
        this.context = context;
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is taken, and
            // ON_AFTER_RELEASE keeps it on a little longer after release. If PowerManager is
            // unavailable, wakeLock stays null and both lock methods do nothing.
            wakeLock = powerManager.newWakeLock(
                    (PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                            | PowerManager.ACQUIRE_CAUSES_WAKEUP
                            | PowerManager.ON_AFTER_RELEASE),
                    "WakeLock"
            );
        }
    }

    public static synchronized MapRouterScreenHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is stored so the singleton does not hold on to an Activity.
            instance = new MapRouterScreenHelper(context.getApplicationContext());
        }
        return instance;
    }

    public void acquireWakeLock() {
        // Wake locks are reference-counted by default, so the isHeld check stops repeat calls from
        // stacking acquisitions that one releaseWakeLock could not undo.
        if (null != wakeLock && !wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    /**
     * 解锁屏幕
     */
    @SuppressLint("MissingPermission")
    public final void disableKeyguard() {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (km != null) {
            String manufacturer = Build.MANUFACTURER;
            String keyguardLockName = "Tag For Debug"; // 设置一个锁的Tag
            // Manufacturers whose lowercased name starts with "moto" or "samsung" get the lock tag
            // "Charge"; all others keep the debug tag.
            if (manufacturer.toLowerCase().startsWith("moto") ||
                    manufacturer.toLowerCase().startsWith("samsung")) {
                keyguardLockName = "Charge";
            }
            KeyguardManager.KeyguardLock keyguardLock = km.newKeyguardLock(keyguardLockName);
            try {
                // A SecurityException, such as one thrown when the keyguard permission is missing,
                // is caught, and the method returns without disabling the keyguard.
                keyguardLock.disableKeyguard();
            } catch (SecurityException se) {

            }
        }
    }

    /**
     * After this call context is null, so isScreenOn, disableKeyguard and unlockIfScreenOff must
     * not be called on this object again; get a new one through getInstance.
     */
    public void destroy() {
        releaseWakeLock();
        if (context != null) {
            context = null;
        }
        if (instance != null) {
            instance = null;
        }
    }

    /**
     * 判断当前设备屏幕是否点亮
     *
     * @return true:点亮，false:未点亮
     */
    public boolean isScreenOn() {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            return pm.isScreenOn();
        }
        // Without a PowerManager the screen counts as off, so unlockIfScreenOff will go on to
        // disable the keyguard.
        return false;
    }

    public void releaseWakeLock() {
        if (null != wakeLock && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    /**
     * 屏幕未点亮时，解锁屏幕
     */
    public void unlockIfScreenOff() {
        if (!isScreenOn()) {
            disableKeyguard();
        }
    }

}
