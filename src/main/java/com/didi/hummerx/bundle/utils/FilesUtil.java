package com.didi.hummerx.bundle.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The bundle loader's files: the app's storage folders, and whole files read and written as text
 * or bytes. Reads answer null when the file can't be read; writes make the missing folders.
 */
public class FilesUtil {

    /** The folder of the given name in the app's files (the files folder itself for null). */
    public static File getStorageDir(Context context, String name) {
        File dir = name == null ? context.getFilesDir() : new File(context.getFilesDir(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static String readFile(String path) {
        try {
            return read(new FileInputStream(path));
        } catch (IOException e) {
            return null;
        }
    }

    public static String readAssetFile(Context context, String path) {
        try {
            return read(context.getAssets().open(path));
        } catch (IOException e) {
            return null;
        }
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    public static void writeString(String path, String text) {
        writeBytes(path, text.getBytes(StandardCharsets.UTF_8));
    }

    public static void writeBytes(String path, byte[] data) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Deletes the file, or the folder with all it holds. */
    public static void deleteFile(String path) {
        delete(new File(path));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
