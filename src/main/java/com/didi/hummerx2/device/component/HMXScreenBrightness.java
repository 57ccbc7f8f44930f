/*
 * Reads and writes the system screen brightness setting, mapping the stored 0–255 level to a 0–1
 * float for scripts. State lives in static fields shared by every instance: set saves the original
 * level, get and set cache the current level, and restore writes the saved level back. Writing
 * needs the system write-settings permission. checkPermission tests for it, and requestPermission
 * asks for it through the system settings screen.
 */
package com.didi.hummerx2.device.component;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.didi.hummer2.HummerContext;
import com.didi.hummer2.annotation.HMComponent;
import com.didi.hummer2.annotation.HMMethod;
import com.didi.hummer2.module.Component;

@HMComponent("HMXScreenBrightness")
public class HMXScreenBrightness extends Component {

    public static int savedWindowBrightness = -1;
    public static int savedSystemBrightness = -1;
    /**
     * Last level read or written, which get falls back on when its read fails; -1 until one is
     * known.
     */
    public static int currentSystemBrightness = -1;
    /**
     * Request code sent with the settings intent so the Activity result can be matched to this
     * request.
     */
    public static int WRITE_SETTINGS_REQUEST_CODE = 10099;

    public HMXScreenBrightness(HummerContext hummerContext) {
        super(hummerContext);
    }

    /**
     * 检查是否有修改系统设置的权限
     */
    @HMMethod("checkPermission")
    public static boolean checkPermission(Context context) {
        if (!Settings.System.canWrite(context)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 获取当前手机屏幕的亮度 0~1.0 从暗到明
     */
    @HMMethod("get")
    public static float get(Context context) {
        // Computed before the read so that a failed read still returns the cached level. A stored
        // 128 gives 128/255 ≈ 0.502; with nothing cached the result is -1/255.
        float value = currentSystemBrightness * (1f / 255f);
        try {
            Context appContext = context.getApplicationContext();
            currentSystemBrightness = Settings.System.getInt(appContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            value = currentSystemBrightness * (1f / 255f);
        } catch (Exception e) {

        }
        return value;
    }

    /**
     * 请求修改系统设置的权限
     */
    @HMMethod("requestPermission")
    public static boolean requestPermission(Context context) {
        // startActivityForResult needs an Activity, so any other Context returns false and shows
        // nothing. True only means the screen was launched, not that the permission was granted.
        if (context instanceof Activity) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                    Uri.parse("package:" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ((Activity) context).startActivityForResult(intent, WRITE_SETTINGS_REQUEST_CODE);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 设置当前手机屏幕的亮度为原始亮度
     */
    @HMMethod("restore")
    public static void restore(Context context) {
        // Restore only runs after set has saved the original brightness; once the write succeeds
        // both saved values are cleared.
        if (savedSystemBrightness < 0) {
            return;
        }
        try {
            Context appContext = context.getApplicationContext();
            // If the write throws, the early return keeps the saved value, so a later restore can
            // try again.
            Settings.System.putInt(appContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, savedSystemBrightness);
            currentSystemBrightness = savedSystemBrightness;
        } catch (Exception e) {
            return;
        }
        savedSystemBrightness = -1;
        savedWindowBrightness = -1;
    }

    /**
     * 设置当前手机屏幕的亮度
     *
     * @param value 0~1.0 从暗到明
     */
    @HMMethod("set")
    public static void set(Context context, float value) {
        // Out-of-range input is ignored. The original brightness is saved only when nothing is
        // saved yet, so a second set keeps the earlier original.
        if (value > 1 || value < 0) {
            return;
        }
        try {
            Context appContext = context.getApplicationContext();
            ContentResolver contentResolver = appContext.getContentResolver();
            //取得屏幕原始的系统亮度
            if (savedSystemBrightness < 0) {
                savedSystemBrightness = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
            }
            // The int cast truncates: 0.5 gives (int) 127.5 = 127, and 1.0 gives 255.
            currentSystemBrightness = (int) (255 * value);//动态调整系统亮度
            //根据传入的值来设定系统的当前亮度
            Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, currentSystemBrightness);
        } catch (Exception e) {

        }
    }

}
