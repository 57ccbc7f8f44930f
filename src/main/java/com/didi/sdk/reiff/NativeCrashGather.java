/*
 * Holds static Java-side state for native crash data: a Context set by init, a once-only start
 * flag and a lazily resolved dump cache directory. getDmpFile picks the most recently modified
 * file ending in "dmp" there, and delNativeFiles removes every file in it; both need init to have
 * stored a Context first. The timestamp method and the native init and uninit methods return 0 in
 * the shown code.
 */
package com.didi.sdk.reiff;

import android.content.Context;

import java.io.File;

public class NativeCrashGather {
    private static final String TAG = "NativeCrashGather";

    private static Context mContext;
    private static boolean sInitOmgNativeCrashCapture = true;
    private static File mNativeCrashDmpCacheDir;

    /**
     * Removes every file in the dump directory, not only dumps; failures are printed and ignored.
     */
    public static void delNativeFiles() {
        try {
            File dir = getNativeCrashDmpCacheDir();
            if (dir != null && dir.exists()) {
                File[] files = dir.listFiles();
                for (File f : files) {
                    f.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the newest file ending in "dmp" by lastModified, with ties keeping the first one
     * listed; returns null if there is none or the directory is missing, and on an exception
     * returns the best file found so far.
     */
    public static File getDmpFile() {
        File dmp = null;
        try {
            File dir = getNativeCrashDmpCacheDir();
            if (dir != null && dir.exists()) {
                File[] files = dir.listFiles();
                for (File f : files) {
                    if (f.getName().endsWith("dmp")) {
                        if (dmp == null) {
                            dmp = f;
                        } else if (dmp.lastModified() < f.lastModified()) {
                            dmp = f;
                        }
                    }
                }
                return dmp;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return dmp;
        }
        return null;
    }

    /**
     * Resolved once and cached, so a later init with another Context does not move it; the
     * external cache subdirectory named "alpha_nc" is created if missing.
     */
    private static File getNativeCrashDmpCacheDir() {
        if (mNativeCrashDmpCacheDir == null) {
            File externalCacheDir = null;
            try {
                externalCacheDir = mContext.getExternalCacheDir();
                // If getExternalCacheDir returns null, or a call throws, the internal cache
                // fallback below is used.
                if (externalCacheDir != null) {
                    externalCacheDir = new File(externalCacheDir, "alpha_nc");
                    if (!externalCacheDir.exists()) {
                        externalCacheDir.mkdir();
                    }
                }
            } catch (Throwable t) {
            }

            if (externalCacheDir == null) {
                mNativeCrashDmpCacheDir = mContext.getCacheDir();
            } else {
                mNativeCrashDmpCacheDir = externalCacheDir;
            }
        }
        return mNativeCrashDmpCacheDir;
    }

    /**
     * Must run before any directory lookup, since getNativeCrashDmpCacheDir reads mContext without
     * a null check.
     */
    public static void init(Context context) {
        mContext = context;
    }

    // native crash监控初始化
    public static void start() {
        // Only the first call flips the flag; later calls do nothing.
        if (sInitOmgNativeCrashCapture) {
            sInitOmgNativeCrashCapture = false;
        }
    }

    // native crash监控析构，慎用
    public static void stop() {
        try {
            int ret = nativeCrashUnInit("", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static long getNativeCrashTimestamp() {
        // Always 0 here, so CrashGather stores 0 in each slot and the native branch of isHaveCrash
        // never returns true.
        return 0;
    }

    private static int nativeCrashInit(String path, int maxSize) {
        return 0;
    }

    private static int nativeCrashUnInit(String path, int maxSize) {
        return 0;
    }
}
