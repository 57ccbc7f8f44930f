/*
 * Stores one long in the first 8 bytes of a 16-byte memory-mapped file in the app's files
 * directory. Writes go straight into the mapping, so there is no flush or close step. Only
 * write(Long) and readLong do anything; write(String), read and delete are empty.
 */
package com.didi.hummerx.appinfo.exit;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.LongBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public class MemoryMapConfigFile implements ConfigFile {

  private String fileName;
  private Context context;
  private MappedByteBuffer buffer;
  private LongBuffer longBuffer;

  public MemoryMapConfigFile(Context context, String fileName) {
    this.context = context;
    this.fileName = fileName;
    map();
  }

  private void map() {
    File file = new File(context.getFilesDir(), fileName);
    // The mapping stays valid after try-with-resources closes the file and channel. Mapping 16
    // bytes grows a new file to that size, filled with zeros.
    try (RandomAccessFile rw = new RandomAccessFile(file, "rw")) {
      FileChannel channel = rw.getChannel();
      buffer = channel.map(FileChannel.MapMode.READ_WRITE, 0L, 16L);
      longBuffer = buffer.asLongBuffer();
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void write(String content) {
  }

  @Override
  public void write(Long content) {
    // An absolute put at index 0 leaves the position alone, so each write overwrites the same
    // slot.
    longBuffer.put(0, content);
  }

  @Override
  public String read() {
    return null;
  }

  @Override
  public long readLong(long defaultValue) {
    long value = defaultValue;
    if (longBuffer != null) {
      value = longBuffer.get(0);
    }
    // Zero or a negative value counts as unset. For example, a fresh zero-filled file reads 0, so
    // readLong(-1L) returns -1.
    return value > 0 ? value : defaultValue;
  }

  @Override
  public void delete() {

  }
}
