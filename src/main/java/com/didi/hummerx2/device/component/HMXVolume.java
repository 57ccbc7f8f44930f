/*
 * Reads and sets the music stream volume as a 0–1 fraction of the stream's maximum. The level from
 * before a change is kept in a static field so restore can return to it.
 */
package com.didi.hummerx2.device.component;

import android.content.Context;
import android.media.AudioManager;

import com.didi.hummer2.HummerContext;
import com.didi.hummer2.annotation.HMComponent;
import com.didi.hummer2.annotation.HMMethod;
import com.didi.hummer2.module.Component;

@HMComponent("HMXVolume")
public class HMXVolume extends Component {

  public static final String COMPONENT_NAME = "HMXVolume";

  /**
   * -1 means there is nothing to restore. set overwrites this on every call, so after two sets
   * restore returns to the level before the second one.
   */
  public static int savedVolume = -1;

  public HMXVolume(HummerContext hummerContext) {
    super(hummerContext);
  }

  /**
   * 获取当前手机媒体音量 0.0~1.0 从小到大
   */
  @HMMethod("get")
  public static float get(Context context) {
    Context appContext = context.getApplicationContext();
    AudioManager audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
    int am = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    new StringBuilder().append("getStreamVolume to ").append(am);
    // Example: level 7 of a maximum of 15 gives 7/15 ≈ 0.467.
    return (float) am / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
  }

  /**
   * 设置当前手机媒体音量为原始音量
   */
  @HMMethod("restore")
  public static void restore(Context context) {
    if (savedVolume == -1) {
      return;
    }
    Context appContext = context.getApplicationContext();
    AudioManager audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
    new StringBuilder().append("resetStreamVolume to ").append(savedVolume);
    // Flags of 0 change the level without showing the system volume UI. Resetting to -1 afterwards
    // makes a second restore do nothing.
    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
    savedVolume = -1;
  }

  /**
   * 设置当前手机媒体音量
   *
   * @param value 0.0~1.0 从小到大
   */
  @HMMethod("set")
  public static void set(Context context, float value) {
    if (value > 1 || value < 0) {
      return;
    }
    Context appContext = context.getApplicationContext();
    AudioManager audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
    savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    // The int cast truncates: 0.5 with a maximum of 15 gives (int) 7.5 = 7.
    int am = (int) (audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * value);
    new StringBuilder().append("setStreamVolume to ").append(am).append(", original is ").append(savedVolume);
    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, am, 0);
  }

}
