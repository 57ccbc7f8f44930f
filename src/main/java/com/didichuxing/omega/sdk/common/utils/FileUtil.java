package com.didichuxing.omega.sdk.common.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * File helpers that never throw: deleting a file or folder, closing a stream.
 */
public class FileUtil {

    private FileUtil() {
    }

    /** Deletes the file, or the folder with all it holds; false if something stays. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    public static void closeInputStream(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
                // nothing left to release
            }
        }
    }
}
