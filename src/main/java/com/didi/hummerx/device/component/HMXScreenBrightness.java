package com.didi.hummerx.device.component;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;

/**
 * HMXScreenBrightness
 * <p>
 * 屏幕亮度组件。
 */
@Component(value = "HMXScreenBrightness")
public class HMXScreenBrightness {

    /**
     * Request code passed to startActivityForResult for the write-settings screen.
     */
    private static int REQUEST_CODE_ASK_WRITE_SETTINGS = 10099;
    /**
     * Brightness saved by set for restore; -1 means nothing to restore.
     */
    private static int originalBrightness = -1;
    private static int originalBrightnessMode = -1;
    /**
     * Last known brightness, 0-255, returned by get when reading the setting fails.
     */
    private static int nowBrightness = -1;

    /**
     * 检测 设置 权限
     *
     * @return boolean - 是否可用修改屏幕亮度
     */
    @JsMethod(value = "checkPermission")
    public static boolean checkPermission(Context context) {
        boolean result = true;
        boolean isSettingWrite = Settings.System.canWrite(context);
        if (!isSettingWrite) {
            result = false;
        }

        return result;
    }

    /**
     * 获取屏幕亮度
     *
     * @return float - 获取屏幕亮度，范围是0-1
     */
    @JsMethod(value = "get")
    public static float getScreenBrightness(Context context) {
        // If the read throws, the cached value is used; before any success that is -1, which gives
        // a negative result.
        int brightness = nowBrightness;
        try {
            brightness = Settings.System.getInt(context.getApplicationContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            nowBrightness = brightness;
        } catch (Exception e) {
        }
        // Scales 0-255 down to 0-1, e.g. 128 gives about 0.502.
        return brightness * (1.0f / 0xFF);
    }

    /**
     * 请求 设置 权限
     *
     * @return boolean - 调起权限页面是否成功
     */
    @JsMethod(value = "requestPermission")
    public static boolean requestPermission(Context context) {
        boolean result = true;
        if (context instanceof Activity) {
            // The package URI opens the settings page for this app; only an Activity context can
            // start it for a result.
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Activity activity = (Activity) context;
            activity.startActivityForResult(intent, REQUEST_CODE_ASK_WRITE_SETTINGS);
        } else {
            result = false;
        }
        return result;
    }

    /**
     * 恢复屏幕亮度
     */
    @JsMethod(value = "restore")
    public static void restoreScreenBrightness(Context context) {
        // Restores only after a set call; both saved values are reset once the write succeeds, so
        // a second restore does nothing and a failed one can be retried.
        if (originalBrightness >= 0) {
            try {
                Settings.System.putInt(context.getApplicationContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, originalBrightness);
                nowBrightness = originalBrightness;
            } catch (Exception e) {
                return;
            }
            originalBrightness = -1;
            originalBrightnessMode = -1;
        }
    }

    /**
     * 设置屏幕亮度
     *
     * @param brightness 屏幕亮度，范围是0-1
     */
    @JsMethod(value = "set")
    public static void setScreenBrightness(Context context, float brightness) {
        // Values outside 0-1 are ignored without changing anything.
        if (brightness > 1) {
            return;
        }
        if (brightness < 0) {
            return;
        }
        try {
            ContentResolver contentResolver = context.getApplicationContext().getContentResolver();
            int currentBrightness = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
            // Only the first set after a restore saves the value, so restore returns to the
            // brightness from before the first set.
            if (originalBrightness < 0) {
                originalBrightness = currentBrightness;
            }
            // 0-1 is truncated to 0-255, e.g. 0.5 gives 127; the cache is updated in the same
            // step.
            Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, nowBrightness = (int) (brightness * 255));
        } catch (Exception e) {
        }
    }
}
