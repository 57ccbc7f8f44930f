package com.didi.hawaii.utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Stream helpers of the navigation's downloads: closing without a throw and bytes written to a file. */
public final class IO {

    private IO() {
    }

    /** Closes the stream if there is one; a failure to close is dropped. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    /** Writes the bytes to the file (after what it holds when append); the bytes written, 0 on failure. */
    public static int writeBytes(byte[] bytes, File file, boolean append) {
        if (bytes == null || file == null) {
            return 0;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file, append);
            out.write(bytes);
            out.flush();
            return bytes.length;
        } catch (IOException e) {
            return 0;
        } finally {
            closeQuietly(out);
        }
    }

    public static int writeBytes(byte[] bytes, String path, boolean append) {
        return path == null ? 0 : writeBytes(bytes, new File(path), append);
    }
}
