/*
 * Keeps one value as UTF-8 text in a private file in app storage. Each write opens the file
 * without append mode, which replaces the previous content. read returns only the first line.
 * Numbers are written as decimal text and parsed back in readLong. I/O errors are printed and
 * swallowed, so callers see null or the default value.
 */
package com.didi.hummerx.appinfo.exit;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class StringConfigFile implements ConfigFile {

  private String fileName;
  private Context context;

  public StringConfigFile(Context context, String fileName) {
    this.context = context;
    this.fileName = fileName;
  }

  @Override
  public void write(String content) {
    // Null or empty content deletes the file instead of leaving it empty.
    if (TextUtils.isEmpty(content)) {
      delete();
      return;
    }
    FileOutputStream execFile = null;
    try {
      execFile = context.openFileOutput(fileName, Context.MODE_PRIVATE);
      execFile.write(content.getBytes(StandardCharsets.UTF_8));
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      try {
        if (execFile != null) {
          execFile.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void write(Long content) {
    // A null Long becomes the text "null", which readLong cannot parse, so it returns the default.
    write(content + "");
  }

  @Override
  public String read() {
    FileInputStream execFile = null;
    try {
      execFile = context.openFileInput(fileName);
      BufferedReader br = new BufferedReader(new InputStreamReader(execFile));
      return br.readLine();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      try {
        if (execFile != null) {
          execFile.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    // Also reached when the file is missing: openFileInput throws, the exception is printed and
    // null is returned.
    return null;
  }

  @Override
  public long readLong(long defaultValue) {
    String val = read();
    if (!TextUtils.isEmpty(val)) {
      try {
        // For example, "12345" gives 12345, while "abc" throws NumberFormatException and falls
        // through to the default.
        Long value = Long.valueOf(val);
        if (value != null) {
          return value;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return defaultValue;
  }

  @Override
  public void delete() {
    // The boolean from deleteFile is ignored, so deleting a missing file is silent.
    context.deleteFile(fileName);
  }
}
