/*
 * Keeps a value as a single line of text in a private file in the app's files directory. read
 * returns the first line, or null on any failure, and readLong parses that line. The write methods
 * replace the whole file, except that an empty string deletes it instead.
 */
package com.didi.hummerx2.appinfo.exit;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * 以字符串形式读写的配置文件，文件名在构造时指定
 */
public class StringConfigFile implements ConfigFile {

    public Context context;
    public String fileName;

    public StringConfigFile(Context context, String fileName) {
        this.context = context;
        this.fileName = fileName;
    }

    @Override
    public String read() {
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = context.openFileInput(fileName);
            BufferedReader buffer = new BufferedReader(new InputStreamReader(fileInputStream));
            // Only the first line is returned. A missing file throws here, is caught, and ends in
            // null.
            return buffer.readLine();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    @Override
    public long readLong(long defaultValue) {
        // Any value Long.valueOf accepts is returned, zero and negatives included. For example,
        // "42" gives 42, while "abc" throws, is caught and yields defaultValue. An empty file
        // gives a null line and also yields defaultValue.
        String content = read();
        if (!TextUtils.isEmpty(content)) {
            try {
                Long value = Long.valueOf(content);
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
    public void write(Long content) {
        // A null Long becomes the text "null", which is written and later fails to parse, so
        // readLong returns the default.
        write(content + "");
    }

    @Override
    public void write(String content) {
        if (TextUtils.isEmpty(content)) {
            delete();
            return;
        }

        FileOutputStream fileOutputStream = null;
        try {
            // MODE_PRIVATE replaces any earlier content rather than appending.
            fileOutputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            fileOutputStream.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void delete() {
        context.deleteFile(fileName);
    }
}
