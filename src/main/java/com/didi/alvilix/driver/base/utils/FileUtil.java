package com.didi.alvilix.driver.base.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.IOException;

/**
 * The app's working folders. {@link #init} (DJApplication's base module) fixes the root: the
 * app's external files folder when external storage is mounted, else its internal files folder.
 * Each getter makes its folder when it is missing and returns its absolute path.
 */
public class FileUtil {

    private static Context sContext;
    private static File sRoot;

    private FileUtil() {
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        File external = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? sContext.getExternalFilesDir(null) : null;
        sRoot = external != null ? external : sContext.getFilesDir();
    }

    private static String dir(File parent, String name) {
        File dir = new File(parent, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String getRootPath() {
        if (!sRoot.exists()) {
            sRoot.mkdirs();
        }
        return sRoot.getAbsolutePath();
    }

    public static String getLogDirPath() {
        return dir(sRoot, "log");
    }

    public static String getImageDir() {
        return dir(sRoot, "image");
    }

    /** Taken photos, kept until the page that took them uploads or drops them. */
    public static String getPhotoDir() {
        return dir(sRoot, "photo");
    }

    /** Photos a page keeps across starts, until it clears them itself. */
    public static String getPersistentImageDir() {
        return dir(new File(getImageDir()), "persistent");
    }

    /** Photos for one use; DJApplication empties this folder at each start. */
    public static String getTempImageDir() {
        return dir(new File(getImageDir()), "temp");
    }

    public static String getTempImagePath() {
        return getTempImageDir();
    }

    public static String getAudioDir() {
        return dir(sRoot, "audio");
    }

    public static String getCacheDirPath() {
        return sContext.getCacheDir().getAbsolutePath();
    }

    public static String getCacheDir() {
        return getCacheDirPath();
    }

    public static String getImageCacheDir() {
        return dir(sContext.getCacheDir(), "image");
    }

    public static String getCompressDir() {
        return dir(sContext.getCacheDir(), "compress");
    }

    public static String getThumbnailDir() {
        return dir(sContext.getCacheDir(), "thumbnail");
    }

    /** Makes the file and its missing parent folders; null when it can't be made. */
    public static File createFile(String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            if (file.exists() || file.createNewFile()) {
                return file;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getExternalPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /** Free space of external storage, in MB. */
    public static long getExternalFreeSpace() {
        return freeMb(Environment.getExternalStorageDirectory());
    }

    /** Free space of the app's internal storage, in MB. */
    public static double getFreeStorage() {
        return freeMb(sContext.getFilesDir());
    }

    private static long freeMb(File path) {
        try {
            StatFs stat = new StatFs(path.getAbsolutePath());
            return stat.getAvailableBytes() / 1024 / 1024;
        } catch (IllegalArgumentException e) {
            return path.getFreeSpace() / 1024 / 1024;
        }
    }
}
