/*
 * Drives the device vibrator from script calls: one-off short or long pulses, single-pulse
 * patterns that can repeat, and sequences built from VibratorType entries. The pattern calls
 * return an id from a static counter shared by all instances, and cancel stops the vibrator for
 * that id or for 0. When the device reports no vibrator, each call returns early, but the
 * id-returning calls still advance the counter.
 */
package com.didi.hummerx2.device.component;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;

import com.didi.hummer2.HummerContext;
import com.didi.hummer2.annotation.HMComponent;
import com.didi.hummer2.annotation.HMJsiValue;
import com.didi.hummer2.annotation.HMMethod;
import com.didi.hummer2.module.Component;

import java.util.ArrayList;
import java.util.List;

@HMComponent("HMXVibrator")
public class HMXVibrator extends Component {

  public static final int TYPE_SHORT = 0;
  public static final int TYPE_LONG = 1;

  //短震动时长
  public static final long SHORT_DURATION_MS = 15;
  //长震动时长
  public static final long LONG_DURATION_MS = 400;

  //strong vibration
  public static final String LEVEL_HEAVY = "heavy";
  //medium vibration
  public static final String LEVEL_MEDIUM = "medium";
  // gentle vibration
  public static final String LEVEL_LIGHT = "light";

  //strong: 255, medium: 155,light: 15
  public static int getAmplitude(String level) {
    // A null, empty or unrecognized level keeps DEFAULT_AMPLITUDE; only the three level names pick
    // a fixed amplitude.
    if (TextUtils.isEmpty(level)) {
      return VibrationEffect.DEFAULT_AMPLITUDE;
    }

    int scale = VibrationEffect.DEFAULT_AMPLITUDE;
    switch (level) {
      case LEVEL_HEAVY:
        scale = 255;
        break;
      case LEVEL_MEDIUM:
        scale = 155;
        break;
      case LEVEL_LIGHT:
        scale = 15;
        break;
    }

    return scale;
  }

  /**
   * Each id-returning call pre-increments this counter, and cancel resets it to 0, so ids start
   * again at 1 after a cancel.
   */
  public static int activeVibrationId = 0;

  public HMXVibrator(HummerContext hummerContext) {
    super(hummerContext);
  }

  @HMMethod("cancel")
  public static void cancel(Context context, int id) {
    Context appContext = context.getApplicationContext();
    Vibrator vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
    if (!vibrator.hasVibrator()) {
      return;
    }
    // An id that no longer matches the counter is ignored, so cancelling an older vibration never
    // stops a newer one.
    if (id == 0 || id == activeVibrationId) { // 0 生效
      vibrator.cancel();
      activeVibrationId = 0;
    }
  }

  /**
   * 按类型序列组合震动模式，返回本次震动的 id
   */
  @HMMethod("vibrate")
  public static int vibrate(Context context, VibratorType[] types, boolean repeatWhenEscape) {
    if (types != null && types.length > 0) {
      // Builds an Android timing array of off/on pairs. Each entry adds its interval as the silent
      // gap, then 15 ms for short or 400 ms for long; other types add nothing.
      List<Long> timingList = new ArrayList<>();
      for (VibratorType type : types) {
        if (type == null) {
          continue;
        }
        if (type.type == TYPE_SHORT) {
          timingList.add(type.interval);
          timingList.add(SHORT_DURATION_MS);
        } else if (type.type == TYPE_LONG) {
          timingList.add(type.interval);
          timingList.add(LONG_DURATION_MS);
        }
      }
      // Example: [{type 0, interval 100}, {type 1, interval 50}] gives [100, 15, 50, 400]: wait
      // 100 ms, buzz 15 ms, wait 50 ms, buzz 400 ms.
      final int len = timingList.size();
      long[] timings = new long[len];
      for (int i = 0; i < len; i++) {
        timings[i] = timingList.get(i);
      }
      Context appContext = context.getApplicationContext();
      Vibrator vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
      // An empty timing list, or a device without a vibrator, skips the vibration but still
      // returns a fresh id.
      if (len == 0 || !vibrator.hasVibrator()) {
        return ++activeVibrationId;
      }
      // Repeat index 0 loops the whole pattern until it is cancelled; -1 plays it once.
      vibrator.vibrate(timings, (repeatWhenEscape ? 0 : -1));
    }
    return ++activeVibrationId;
  }

  @HMMethod("vibrateLong")
  public static void vibrateLong(Context context) {
    Context appContext = context.getApplicationContext();
    Vibrator vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
    if (!vibrator.hasVibrator()) {
      return;
    }
    vibrator.vibrate(new long[]{0, LONG_DURATION_MS}, -1);
  }

  @HMMethod("vibrateLongPattern")
  public static int vibrateLongPattern(Context context, long patternRepeatMS, boolean repeatWhenEscape) {
    Context appContext = context.getApplicationContext();
    Vibrator vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
    if (!vibrator.hasVibrator()) {
      return ++activeVibrationId;
    }
    // The pattern is patternRepeatMS off, then 400 ms on; when looping, one pulse starts every
    // patternRepeatMS + 400 ms.
    vibrator.vibrate(new long[]{patternRepeatMS, LONG_DURATION_MS}, (repeatWhenEscape ? 0 : -1));
    return ++activeVibrationId;
  }

  @HMMethod("vibrateShort")
  public static void vibrateShort(Context context, String level) {
    Context appContext = context.getApplicationContext();
    Vibrator vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
    if (!vibrator.hasVibrator()) {
      return;
    }
    // Amplitude needs VibrationEffect, which exists from API 26; older devices get a plain 15 ms
    // pulse and the level is ignored.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      int amplitude = getAmplitude(level);
      vibrator.vibrate(VibrationEffect.createOneShot(SHORT_DURATION_MS, amplitude));
    } else {
      vibrator.vibrate(new long[]{0, SHORT_DURATION_MS}, -1);
    }
  }

  @HMMethod("vibrateShortPattern")
  public static int vibrateShortPattern(Context context, long patternRepeatMS, boolean repeatWhenEscape) {
    Context appContext = context.getApplicationContext();
    Vibrator vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
    if (!vibrator.hasVibrator()) {
      return ++activeVibrationId;
    }
    vibrator.vibrate(new long[]{patternRepeatMS, SHORT_DURATION_MS}, (repeatWhenEscape ? 0 : -1));
    return ++activeVibrationId;
  }

  /**
   * One step of a composed pattern: type is TYPE_SHORT or TYPE_LONG, and interval is the silent
   * gap in ms before that pulse.
   */
  @HMJsiValue
  public static class VibratorType {
    public int type;
    public long interval;
  }
}
