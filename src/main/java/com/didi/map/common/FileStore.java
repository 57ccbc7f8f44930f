package com.didi.map.common;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * A folder of cached files that holds at most maxSize bytes: writing a file that would pass the
 * limit first deletes the least recently written files.
 */
public class FileStore {

    @NonNull
    public final File dir;

    public final long maxSize;

    public FileStore(@NonNull String dirPath, long maxSize) {
        this.dir = new File(dirPath);
        this.maxSize = maxSize;
    }

    public synchronized boolean write(@NonNull String name, @NonNull byte[] data) {
        if (data.length > maxSize || (!dir.isDirectory() && !dir.mkdirs())) {
            return false;
        }
        File target = new File(dir, name);
        target.delete();
        trimTo(maxSize - data.length);
        try (FileOutputStream out = new FileOutputStream(target)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            target.delete();
            return false;
        }
    }

    @Nullable
    public synchronized byte[] read(@NonNull String name) {
        File file = new File(dir, name);
        if (!file.isFile()) {
            return null;
        }
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    return null;
                }
                read += n;
            }
            return data;
        } catch (IOException e) {
            return null;
        }
    }

    public synchronized void clear() {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private void trimTo(long size) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        for (int i = 0; i < files.length && total > size; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }
}
