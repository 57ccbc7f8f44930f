package com.didi.hummerx.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Hummerx's files: the folders pictures and screenshots are saved to, their clearing, and whole
 * text files.
 */
public class FileUtils {

    private static String dir(Context context, String name) {
        File base = context.getExternalFilesDir(null);
        File dir = new File(base != null ? base : context.getFilesDir(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String getPicDir(Context context) {
        return dir(context, "pictures");
    }

    public static String getScreenshotDir(Context context) {
        return dir(context, "screenshots");
    }

    public static String readFileToString(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    public static void writeStringToFile(File file, String text) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** Deletes the folder's entries last changed more than the given number of days ago. */
    public static void clearFolder(File folder, float days) {
        File[] files = folder == null ? null : folder.listFiles();
        if (files == null) {
            return;
        }
        long now = System.currentTimeMillis();
        for (File file : files) {
            if (now - file.lastModified() > days * 24 * 60 * 60 * 1000) {
                file.delete();
            }
        }
    }
}
