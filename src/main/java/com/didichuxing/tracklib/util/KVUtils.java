/*
 * Wraps MMKV key-value storage under the single ID security_tracker_mmkv. init must run first:
 * until MMKV.initialize succeeds, sInit stays false, every getter returns null and every writer
 * does nothing. Byte arrays and Parcelables are stored and read by key. Each method except
 * getObject logs and rejects an empty key.
 */
package com.didichuxing.tracklib.util;

import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

/**
 * 基于 MMKV 的键值存储工具
 */

public class KVUtils {
    private static final String TAG = "KVUtils";
    /**
     * Set only after MMKV.initialize returns normally; a failed initialize is swallowed and leaves
     * it false.
     */
    private static boolean sInit;

    private KVUtils() {

    }

    private static MMKV getMMKV() {
        if (!sInit) {
            return null;
        }
        // The instance is looked up by ID on each access rather than cached in a field.
        return MMKV.mmkvWithID("security_tracker_mmkv");
    }

    public static void init(Context ctx) {
        try {
            MMKV.initialize(ctx);
            sInit = true;
        } catch (Exception e) {
            // ignore
        }
    }

    public static byte[] getBytes(String key) {
        if (!sInit) {
            return null;
        }
        if (TextUtils.isEmpty(key)) {
            L.e(TAG, "key is empty");
            return null;
        }
        MMKV mmkv = getMMKV();
        return mmkv != null ? mmkv.decodeBytes(key, null) : null;
    }

    public static void put(String key, byte[] bytes) {
        if (!sInit) {
            return;
        }
        if (TextUtils.isEmpty(key)) {
            L.e(TAG, "key is empty");
            return;
        }
        MMKV mmkv = getMMKV();
        if (mmkv != null) {
            mmkv.encode(key, bytes);
        }
    }

    public static void remove(String key) {
        if (!sInit) {
            return;
        }
        if (TextUtils.isEmpty(key)) {
            L.e(TAG, "key is empty");
            return;
        }
        MMKV mmkv = getMMKV();
        if (mmkv != null) {
            mmkv.removeValueForKey(key);
        }

    }

    public static void put(String key, Parcelable value) {
        if (!sInit) {
            return;
        }
        if (TextUtils.isEmpty(key)) {
            L.e(TAG, "key is empty");
            return;
        }

        MMKV mmkv = getMMKV();
        if (mmkv != null) {
            mmkv.encode(key, value);
        }
    }

    /**
     * Has no empty-key check, unlike the other accessors; the stored value is decoded as clazz.
     */
    public static Parcelable getObject(String key, Class clazz) {
        if (!sInit) {
            return null;
        }
        MMKV mmkv = getMMKV();
        return mmkv != null ? mmkv.decodeParcelable(key, clazz) : null;
    }
}
