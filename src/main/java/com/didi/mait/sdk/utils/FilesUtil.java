package com.didi.mait.sdk.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * File helpers of the SDK: the app's "mait" folders, reading and writing whole files, copying
 * and deleting.
 */
public class FilesUtil {

    public static final String TAG = "FilesUtil";

    /** A folder under the app's external files folder (its internal one when there is none), made if missing. */
    public static String getExternalDir(Context context, String name) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** A folder under the app's internal files folder, made if missing. */
    public static String getDataDir(Context context, String name) {
        File dir = new File(context.getFilesDir(), name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** The form of {@link #getExternalDir} that callers use, as a File. */
    public static File o(Context context, String name) {
        return new File(getExternalDir(context, name));
    }

    /** The whole file as bytes, or null when it is missing or can't be read. */
    public static byte[] readFileToBytes(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        try {
            return Files.readAllBytes(new File(path).toPath());
        } catch (IOException e) {
            LogUtil.error(TAG, "readFileToBytes failed: " + path, e);
            return null;
        }
    }

    /** The whole file as UTF-8 text, or null when it is missing or can't be read. */
    public static String readFileToString(String path) {
        byte[] bytes = readFileToBytes(path);
        return bytes != null ? new String(bytes, StandardCharsets.UTF_8) : null;
    }

    public static String readFile(String path) {
        return readFileToString(path);
    }

    public static void writeBytesToFile(String path, byte[] bytes) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }

    public static void writeFile(String path, String content) throws IOException {
        writeBytesToFile(path, content.getBytes(StandardCharsets.UTF_8));
    }

    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        out.flush();
    }

    /** Copies one file over another (made with its folders); false when the source is missing or the copy fails. */
    public static boolean copyFileByPath(String srcPath, String dstPath) {
        File src = new File(srcPath);
        if (!src.isFile()) {
            return false;
        }
        File dst = new File(dstPath);
        File parent = dst.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            copyStream(in, out);
            return true;
        } catch (IOException e) {
            LogUtil.error(TAG, "copyFileByPath failed: " + srcPath + " -> " + dstPath, e);
            return false;
        }
    }

    /** Deletes a file, or a folder with everything in it. */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    public static void deleteFileOrDirByPath(String path) {
        if (!TextUtils.isEmpty(path)) {
            deleteFile(new File(path));
        }
    }

    /** "a.zip" gives "a"; a name without a dot is returned whole. */
    public static String getNameWithoutExtension(String name) {
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
