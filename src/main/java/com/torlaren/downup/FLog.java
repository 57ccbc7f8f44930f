package com.torlaren.downup;

import android.util.Log;

/**
 * The transfer library's log: Android's log under the caller's tag, by level.
 */
public class FLog {

  /** Step-by-step detail of a transfer. */
  public static void trace(String tag, String msg) {
    Log.v(tag, msg);
  }

  public static void debug(String tag, String msg) {
    Log.d(tag, msg);
  }

  /** A transfer's life: starts, progress, network state. */
  public static void log(String tag, String msg) {
    Log.i(tag, msg);
  }

  public static void warn(String tag, String msg, Throwable tr) {
    Log.w(tag, msg, tr);
  }
}
