/*
 * Receives one message with its tag and a numeric level; implementations decide what the level
 * means.
 */
package com.didi.hummerx.appinfo;

public interface Logger {
  void log(String tag, String msg, int level);
}
