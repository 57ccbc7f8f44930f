/*
 * Key-value store named "didimap_address", built on BaseStore and kept as one lazily created
 * shared instance that holds the context it was first created with. Every typed value is written
 * as a string through putAndSave and read back through getString, then parsed. Objects and lists
 * round-trip as JSON through JsonUtil.
 */
package com.sdk.poibase.store;

import android.content.Context;

import com.didi.sdk.store.BaseStore;

import java.util.List;

public class AddressPoiStore extends BaseStore {
    public static AddressPoiStore instance;
    public static final String STORE_NAME = "didimap_address";
    public Context context;
    public static final String TAG = "AddressPoiStore";

    public AddressPoiStore(Context context) {
        super(STORE_NAME);
        this.context = context;
    }

    /**
     * The first null check runs without the lock, and init repeats it under the class lock, so
     * only the first caller's context is kept and later contexts are ignored.
     */
    public static AddressPoiStore getInstance(Context context) {
        if (instance == null) {
            init(context);
        }

        return instance;
    }

    public static void init(Context context) {
        synchronized (AddressPoiStore.class) {
            if (instance == null) {
                instance = new AddressPoiStore(context);
            }
        }
    }

    /**
     * A missing key reads as def. Boolean.valueOf never throws: any stored string other than
     * "true" (case ignored) yields false, not def.
     */
    public boolean getBoolean(String key, boolean def) {
        String v = getString(key, def + "");
        try {
            return Boolean.valueOf(v);
        } catch (Exception e) {
            return def;
        }
    }

    public Object getObject(String key) {
        return getInner(context, key);
    }

    /**
     * A missing key turns def into text, which parses back to def. A stored non-numeric value such
     * as "abc" lands in the catch and also returns def.
     */
    public int getInt(String key, int def) {
        String v = getString(key, def + "");
        try {
            return Integer.valueOf(v);
        } catch (Exception e) {
            return def;
        }
    }

    public long getLong(String key, long def) {
        String v = getString(key, def + "");
        try {
            return Long.valueOf(v);
        } catch (Exception e) {
            return def;
        }
    }

    public String getString(String key, String def) {
        Object obj = getObject(key);
        // Byte arrays are decoded with the platform default charset; a stored value of any other
        // type counts as absent.
        return obj instanceof byte[] ? new String((byte[]) obj) : (obj instanceof String ? (String) obj : def);
    }

    public void putInt(String key, int value) {
        putAndSave(context, key, value + "");
    }

    public void putString(String key, String s) {
        putAndSave(context, key, s);
    }

    public void putLong(String key, long value) {
        putAndSave(context, key, value + "");
    }

    public void putBoolean(String key, boolean value) {
        putAndSave(context, key, value + "");
    }

    public void putObject(String key, Object obj) {
        // A null object is not written, so any earlier value under key is kept.
        if (obj == null) {
            return;
        }

        putAndSave(context, key, JsonUtil.toJson(obj));
    }

    @Override
    public void remove(String key) {
        super.remove(key);
        super.wipe(key);
    }

    public <T> T getBean(String key, Class<T> clazz) {
        String str = getString(key, null);
        if (str == null) {
            return null;
        }
        return JsonUtil.fromJson(str, clazz);
    }

    public <T> List<T> getList(String key, Class<T> clazz) {
        String str = getString(key, null);
        if (str == null) {
            return null;
        }
        return JsonUtil.fromJsonList(str, clazz);
    }
}
