/*
 * Stores one long in a 16-byte memory-mapped file under the app's files directory. The mapping is
 * set up once in the constructor. After that, readLong and write(Long) touch slot 0 of the mapped
 * buffer directly, so each write is a memory store with no file call. The text methods and delete
 * do nothing.
 */
package com.didi.hummerx2.appinfo.exit;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.LongBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public class MemoryMapConfigFile implements ConfigFile {

    public Context context;
    public String fileName;

    public MappedByteBuffer buffer;
    public LongBuffer longBuffer;

    public MemoryMapConfigFile(Context context, String fileName) {
        this.context = context;
        this.fileName = fileName;

        mapFile();
    }

    public final void mapFile() {
        File file = new File(context.getFilesDir(), fileName);

        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            // The mapping stays valid after try-with-resources closes the file. Mapping 16 bytes
            // read-write also grows a new or shorter file to that size.
            buffer = raf
                    .getChannel()
                    .map(FileChannel.MapMode.READ_WRITE, 0, 16);
            longBuffer = buffer.asLongBuffer();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String read() {
        return null;
    }

    @Override
    public void write(String content) {
        // do nothing
    }

    @Override
    public long readLong(long defaultValue) {
        if (longBuffer != null) {
            long value = longBuffer.get(0);
            // A fresh file reads as zero, so only positive values count as stored; 0 or less
            // yields defaultValue.
            if (value > 0) {
                return value;
            }
        }
        return defaultValue;
    }

    @Override
    public void write(Long content) {
        longBuffer.put(0, content);
    }

    @Override
    public void delete() {
        // do nothing
    }
}
