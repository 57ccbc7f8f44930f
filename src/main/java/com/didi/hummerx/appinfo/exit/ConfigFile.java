/*
 * Abstracts a store for a single value that can be written as text or a number, read back, and
 * deleted.
 */
package com.didi.hummerx.appinfo.exit;

public interface ConfigFile {

  void write(String content);

  void write(Long content);

  String read();

  long readLong(long defaultValue);

  void delete();
}
