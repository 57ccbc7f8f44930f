/*
 * Adjusts the current window's brightness and the music stream volume, and reports device details.
 * raiseVolumeToHalf builds on the volume getters and setter. getCpuInfo scans /proc/cpuinfo and
 * falls back to Build.HARDWARE.
 */
package com.didichuxing.dfbasesdk.utils;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import com.didichuxing.security.safecollector.WsgSecInfo;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * 系统通用方法
 */
public class SystemUtils {
    /**
     * 修改屏幕亮度
     *
     * @param activity 所需Activity
     * @param brightness 范围0~255
     */
    public static void setScreenBrightness(Activity activity, int brightness) {
        final Window window = activity.getWindow();
        final WindowManager.LayoutParams lp = window.getAttributes();
        // -1 hands brightness back to the system setting; other values are scaled from 0–255 to a
        // 0–1 fraction.
        if (brightness == -1) {
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        } else {
            if (brightness <= 0) {
                // Zero and negatives other than -1 become 1, which gives about 0.004 instead of a
                // fully dark override.
                brightness = 1;
            }
            lp.screenBrightness = brightness / 255.0f;
        }
        window.setAttributes(lp);
    }

    /**
     * 获取最大音量
     */
    public static int getMaxVolume(Context context) {
        AudioManager audioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * 获取当前音量
     */
    public static int getVolume(Context context) {
        AudioManager audioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * 设置当前音量
     */
    public static void setVolume(Context context, int volume) {
        AudioManager audioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        // Flags of 0 change the level without showing the system volume UI or playing a sound.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume,
                0);
    }

    /**
     *
     *提升声音至50%
     */
    public static void raiseVolumeToHalf(Context context) {
        int max = getMaxVolume(context);
        int now = getVolume(context);
        // Uses integer halving: with a maximum of 15 the target is 7, so a level of 5 becomes 7,
        // and a level of 7 or more is left alone.
        if (now < (max / 2)) {
            // 当前设为一半
            int volume = max / 2;
            setVolume(context, volume);
        }
    }

    /**
     * 获取安全信息
     */
    @Deprecated
    public static String getSecurityInfo() {
        return WsgSecInfo.getSecurityInfo();
    }

    /**
     * The device's processor as /proc/cpuinfo names it (its "Hardware" line, else its first
     * "model name" or "Processor" line), else the board's hardware name.
     */
    public static String getCpuInfo() {
        String model = null;
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                // Lines without a colon, such as blank separators, are skipped.
                if (colon < 0) {
                    continue;
                }
                String key = line.substring(0, colon).trim();
                String value = line.substring(colon + 1).trim();
                // A Hardware line returns at once, but one with an empty value is passed over and
                // scanning continues.
                if ("Hardware".equals(key) && !value.isEmpty()) {
                    return value;
                }
                // Only the first model name or Processor line is kept, and later repeated lines
                // are ignored.
                if (model == null && ("model name".equals(key) || "Processor".equals(key))) {
                    model = value;
                }
            }
        } catch (IOException e) {
            LogUtils.printException(e);
        }
        // Also used when the file can't be read, after the IOException is logged, and when the
        // kept model line had an empty value.
        return model != null && !model.isEmpty() ? model : Build.HARDWARE;
    }
}
