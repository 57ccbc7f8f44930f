/*
 * Hands out key-value storage and two folders on external storage. getRoot creates or checks a
 * hidden folder. It returns null when the folder cannot be made, read or written, or when any step
 * throws. getLcRoot returns its folder after trying to create it. newInstance always returns a
 * SharedPreferencesStorage.
 */
package com.didi.sdk.audiorecorder.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public abstract class LocalStorage implements Storage {
    private static final String ROOT = ".WL";
    private static final String LOCALCHANNEL = ".LC";

    public static File getRoot() {
        File sdcard = null;
        try {
            sdcard = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), ROOT);
            if (!sdcard.exists()) {
                if (!sdcard.mkdirs()) {
                    sdcard = null;
                }
            } else {
                if (!sdcard.canRead() || !sdcard.canWrite()) {
                    sdcard = null;
                }
            }
        } catch (Exception e) {
            sdcard = null;
        }
        return sdcard;
    }

    public static File getLcRoot() {
        File sdcard1 = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), LOCALCHANNEL);
        if (!sdcard1.exists()) {
            sdcard1.mkdirs();
        }
        return sdcard1;
    }

    /**
     * Each call builds a new instance, and the name selects the preferences file.
     */
    public static LocalStorage newInstance(Context context, String name) {
        return new SharedPreferencesStorage(context, name);
    }
}
