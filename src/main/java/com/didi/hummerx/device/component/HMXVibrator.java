/*
 * Drives the device vibrator for script code: short and long one-off buzzes, a single
 * pause-then-buzz pattern, or a pattern built from a list of steps that can loop. Methods that can
 * loop return an id from a static counter shared by all calls. cancel stops the vibrator only for
 * id 0 or the most recent id, then resets that counter to zero. Every method checks hasVibrator
 * and skips the vibrator when the device has none.
 */
package com.didi.hummerx.device.component;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * HMXVibrator
 * <p>
 * 设备震动组件。
 */
@Component(value = "HMXVibrator")
public class HMXVibrator {

    /**
     * Values for VibratorType.type; a step with any other type adds nothing to the pattern.
     */
    public static final int TYPE_SHORT = 0;
    public static final int TYPE_LONG = 1;
    /**
     * Strength names accepted by vibrateShort, which getVibrateAmplitude maps to amplitudes.
     */
    public static final String TYPE_LIGHT = "light";
    public static final String TYPE_MEDIUM = "medium";
    public static final String TYPE_HEAVY = "heavy";
    /**
     * Buzz lengths in milliseconds, used for every short and long vibration.
     */
    public static final long VIBRATOR_SHORT_DURATION = 15;
    public static final long VIBRATOR_LONG_DURATION = 400;

    /**
     * Counter whose value before increment is returned as the vibration id; cancel compares
     * against the last value returned.
     */
    private static int sVibrateTimes = 0; //震动次数记录

    /**
     * 停止震动
     */
    @JsMethod(value = "cancel")
    public static void cancel(Context context, int vibrateId) {
        Vibrator vibrator = (Vibrator) context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (!vibrator.hasVibrator()) {
            return;
        }
        // Id 0 or the most recently returned id cancels and resets the counter; other ids are ignored.
        if (vibrateId == 0 || vibrateId == sVibrateTimes - 1) {
            vibrator.cancel();
            // Resetting makes the next call return id 0 again.
            sVibrateTimes = 0;
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private static int getVibrateAmplitude(String vibrateType) {
        // Null or empty names, and any unknown name through the default branch, fall back to the
        // system default amplitude.
        if (TextUtils.isEmpty(vibrateType)) {
            return VibrationEffect.DEFAULT_AMPLITUDE;
        }
        int vibrateLevel = VibrationEffect.DEFAULT_AMPLITUDE;
        switch (vibrateType) {
            case TYPE_LIGHT:
                // Explicit amplitudes stay within the 1 to 255 range that VibrationEffect accepts.
                vibrateLevel = 15;
                break;
            case TYPE_MEDIUM:
                vibrateLevel = 0x9b;
                break;
            case TYPE_HEAVY:
                vibrateLevel = 255;
                break;
            default:
                break;
        }
        return vibrateLevel;
    }

    /**
     * 按给定序列震动
     *
     * @param vibratorTypes 震动序列，每项的 type 决定震动时长（短/长），interval 为震动前的暂停时间，单位为毫秒
     * @param repeat        是否循环震动
     */
    @JsMethod(value = "vibrate")
    public static int vibrate(Context context, VibratorType[] vibratorTypes, boolean repeat) {
        // Each step adds its pause and then its buzz, e.g. [{type 0, interval 100}, {type 1,
        // interval 200}] becomes [100, 15, 200, 400]; null steps are skipped.
        if (vibratorTypes != null && vibratorTypes.length > 0) {
            List<Long> longList = new ArrayList<>();
            for (VibratorType type : vibratorTypes) {
                if (type == null) {
                    continue;
                }
                if (type.type == TYPE_SHORT) {
                    longList.add(type.interval);
                    longList.add(VIBRATOR_SHORT_DURATION);
                } else if (type.type == TYPE_LONG) {
                    longList.add(type.interval);
                    longList.add(VIBRATOR_LONG_DURATION);
                }
            }
            long values[] = new long[longList.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = longList.get(i);
            }
            Vibrator vibrator = (Vibrator) context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
            // Even when nothing plays, an id is still issued, so the counter advances on every
            // call.
            if (values.length == 0 || !vibrator.hasVibrator()) {
                return sVibrateTimes++;
            }
            // Repeat index 0 loops the whole pattern from its first pause until it is cancelled;
            // -1 plays it once.
            vibrator.vibrate(values, repeat ? 0 : -1);
        }
        // Post-increment returns the current count: the first call returns 0 and leaves 1, and the
        // second returns 1, which cancel then matches as sVibrateTimes - 1.
        return sVibrateTimes++;
    }

    /**
     * 长震动
     */
    @JsMethod(value = "vibrateLong")
    public static void vibrateLong(Context context) {
        Vibrator vibrator = (Vibrator) context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (!vibrator.hasVibrator()) {
            return;
        }
        // A zero first entry means the buzz starts without delay.
        long values[] = new long[]{0, VIBRATOR_LONG_DURATION};
        vibrator.vibrate(values, -1);
    }

    /**
     * 震动等待，长震动
     *
     * @param interval 暂停时间
     */
    @JsMethod(value = "vibrateLongPattern")
    public static int vibrateLongPattern(Context context, long interval, boolean repeat) {
        Vibrator vibrator = (Vibrator) context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (!vibrator.hasVibrator()) {
            return sVibrateTimes++;
        }
        // For interval 300 the vibrator waits 300 ms and then buzzes for 400 ms, looping from the
        // wait when repeat is true.
        long values[] = new long[]{interval, VIBRATOR_LONG_DURATION};
        vibrator.vibrate(values, repeat ? 0 : -1);
        return sVibrateTimes++;
    }

    /**
     * 短震动 [vibrateType：震动强度]
     */
    @JsMethod(value = "vibrateShort")
    public static void vibrateShort(Context context, String vibrateType) {
        Vibrator vibrator = (Vibrator) context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (!vibrator.hasVibrator()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O a one-shot effect carries the strength; older versions play an
            // equivalent pattern and ignore vibrateType.
            vibrator.vibrate(VibrationEffect.createOneShot(VIBRATOR_SHORT_DURATION, getVibrateAmplitude(vibrateType)));
        } else {
            long values[] = new long[]{0, VIBRATOR_SHORT_DURATION};
            vibrator.vibrate(values, -1);
        }
    }

    /**
     * 震动等待，短震动
     *
     * @param interval 暂停时间
     */
    @JsMethod(value = "vibrateShortPattern")
    public static int vibrateShortPattern(Context context, long interval, boolean repeat) {
        Vibrator vibrator = (Vibrator) context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (!vibrator.hasVibrator()) {
            return sVibrateTimes++;
        }
        long values[] = new long[]{interval, VIBRATOR_SHORT_DURATION};
        vibrator.vibrate(values, repeat ? 0 : -1);
        return sVibrateTimes++;
    }

    /**
     * One step of a vibrate sequence, filled by Gson from the script's JSON.
     */
    public static class VibratorType {
        /**
         * TYPE_SHORT or TYPE_LONG selects the buzz length, and interval is the pause before it in
         * milliseconds.
         */
        public int type;
        public long interval;
    }
}
