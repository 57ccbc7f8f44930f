/*
 * Per-user key-value storage backed by a SharedPreferences file named from a static user id, with
 * an in-memory ConcurrentHashMap mirroring its contents. getInstance loads the file into the cache
 * on first use, and every read after that comes from the cache only. Each put, remove and clear
 * updates the cache at once, then commits to disk on AsyncTask.SERIAL_EXECUTOR under LOCK. Because
 * all writes share one serial executor, disk commits happen in call order, and an optional
 * Callback gets each commit result on the main thread. Switching users goes through initWithDid,
 * which reloads the cache from that user's file.
 */
package com.didi.alvilix.driver.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.SystemClock;

import com.didi.alvilix.driver.base.BaseApplication;
import com.didi.alvilix.driver.base.log.DJLog;
import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class PrefUser {
    public interface Callback {
        void onResult(Boolean success);
    }

    /**
     * The single shared instance; every static helper reaches it through getInstance, so it is
     * loaded before use.
     */
    public final static PrefUser INSTANCE = new PrefUser();

    public final static String TAG = PrefUser.class.getSimpleName();

    /**
     * Guards every editor commit in writeValue, removeAsync and clearAll so that they never
     * interleave on the same file.
     */
    public final static Object LOCK = new Object();
    public final static String PREFIX = "driver_";

    public volatile Context appContext;
    public volatile boolean initialized = false;
    /**
     * Replaced as a whole in loadDid rather than cleared, so a reader holding the old map sees the
     * previous user's values, not a half-loaded map.
     */
    public ConcurrentMap<String, Object> cache = new ConcurrentHashMap<>();

    /**
     * Static and shared by the single instance; it picks the file name, e.g. an id of 42 gives
     * "driver_42".
     */
    public static long did = 0;

    /**
     * Reloads only when the id changes, so calling again with the current id is cheap and leaves
     * the cache as it is.
     */
    public static synchronized PrefUser initWithDid(Context context, long did) {
        if (PrefUser.did != did) {
            INSTANCE.loadDid(context, did);
        }
        return INSTANCE;
    }

    public static PrefUser putString(String key, final String val) {
        return putString(key, val, null);
    }

    public static PrefUser putString(String key, final String val, final Callback callback) {
        return getInstance().putValue(key, val, callback);
    }

    public static String getString(String key, String defaultValue) {
        PrefUser instance = getInstance();
        // Returns the cached value only if its runtime type matches. For example, after
        // putInt("k", 5), getLong("k", 7) returns 7, because an Integer is not a Long.
        String value = instance.getCachedValue(key, String.class);
        return (value != null) ? value : defaultValue;
    }

    public static PrefUser putInt(String key, final int val) {
        return putInt(key, val, null);
    }

    public static PrefUser putInt(String key, final int val, final Callback callback) {
        return getInstance().putValue(key, val, callback);
    }

    public static int getInt(String key, int defaultValue) {
        PrefUser instance = getInstance();
        Integer value = instance.getCachedValue(key, Integer.class);
        return (value != null) ? value : defaultValue;
    }

    public static PrefUser putLong(String key, final long val) {
        return putLong(key, val, null);
    }

    public static PrefUser putLong(String key, final long val, final Callback callback) {
        return getInstance().putValue(key, val, callback);
    }

    public static long getLong(String key, long defaultValue) {
        PrefUser instance = getInstance();
        Long value = instance.getCachedValue(key, Long.class);
        return (value != null) ? value : defaultValue;
    }

    public static PrefUser putFloat(String key, final float val) {
        return putFloat(key, val, null);
    }

    public static PrefUser putFloat(String key, final float val, final Callback callback) {
        return getInstance().putValue(key, val, callback);
    }

    public static float getFloat(String key, float defaultValue) {
        PrefUser instance = getInstance();
        Float value = instance.getCachedValue(key, Float.class);
        return (value != null) ? value : defaultValue;
    }

    public static PrefUser putBoolean(String key, final boolean val) {
        return putBoolean(key, val, null);
    }

    public static PrefUser putBoolean(String key, final boolean val, final Callback callback) {
        return getInstance().putValue(key, val, callback);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        PrefUser instance = getInstance();
        Boolean value = instance.getCachedValue(key, Boolean.class);
        return (value != null) ? value : defaultValue;
    }

    /**
     * Objects are stored as their JSON string, so getObject must be given a class Gson can
     * deserialize that JSON into.
     */
    public static PrefUser putObject(String key, final Serializable object) {
        return putString(key, new Gson().toJson(object));
    }

    public static <T> T getObject(String key, Class<T> objectType) {
        String value = getString(key, "");
        return new Gson().fromJson(value, objectType);
    }

    /**
     * Checks the cache only, which already reflects pending writes before they reach disk.
     */
    public static boolean contains(String key) {
        return getInstance().cache.containsKey(key);
    }

    public static void remove(String key) {
        removeAsync(key, null);
    }

    public static void removeAsync(final String key, final Callback callback) {
        // The cache entry is gone immediately, so reads right after this call already miss, even
        // though the disk commit is still queued.
        getInstance().cache.remove(key);

        new AsyncTask<Void, Void, Boolean>() {
            @Override
            public Boolean doInBackground(Void... strings) {
                synchronized (getLock()) {
                    SharedPreferences sp = getPreferences(getDefaultInstance());
                    Editor editor = sp.edit();
                    editor.remove(key);
                    return editor.commit();
                }
            }

            @Override
            public void onPostExecute(Boolean ret) {
                if (callback != null) {
                    callback.onResult(ret);
                }
            }

        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    public static Object getLock() {
        return LOCK;
    }

    public static PrefUser getDefaultInstance() {
        return PrefUser.getInstance();
    }

    public static SharedPreferences getPreferences(PrefUser pref) {
        return pref.getSharedPreferences();
    }

    public static void clear() {
        clearAll(null);
    }

    public static void clearAll(final Callback callback) {
        // Same order as removeAsync: the cache is cleared synchronously and the file is cleared
        // later on the serial executor.
        getInstance().cache.clear();

        new AsyncTask<Void, Void, Boolean>() {
            @Override
            public Boolean doInBackground(Void... strings) {
                synchronized (getLock()) {
                    SharedPreferences sp = getPreferences(getDefaultInstance());
                    Editor editor = sp.edit();
                    editor.clear();
                    return editor.commit();
                }
            }

            @Override
            public void onPostExecute(Boolean ret) {
                if (callback != null) {
                    callback.onResult(ret);
                }
            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }


    public static Map<String, ?> getAll() {
        // Returns a copy, so callers can iterate over it or change it without affecting the cache.
        return new HashMap<>(getInstance().cache);
    }

    public final <T> T getCachedValue(String key, Class<T> cls) {
        Object objVal = cache.get(key);
        if (cls.isInstance(objVal)) {
            return cls.cast(objVal);
        } else {
            return null;
        }
    }

    /**
     * A null value removes the key from the cache and, through writeValue, from the file. The
     * cache is updated before the task is queued, so a get right after a put returns the new
     * value.
     */
    public final <T> PrefUser putValue(final String key, final T value, final Callback callback) {
        if (value != null) {
            cache.put(key, value);
        } else {
            cache.remove(key);
        }

        new AsyncTask<Void, Void, Boolean>() {
            @Override
            public Boolean doInBackground(Void... strings) {
                return writeValueOn(PrefUser.this, key, value);
            }

            @Override
            public void onPostExecute(Boolean ret) {
                if (callback != null) {
                    callback.onResult(ret);
                }
            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);

        return this;
    }

    public static boolean writeValueOn(PrefUser pref, String key, Object value) {
        return pref.writeValue(key, value);
    }

    /**
     * Only Float, Integer, Long, String and Boolean are written. Any other type returns false and
     * nothing reaches disk, even though putValue has already placed the value in the cache.
     */
    public final boolean writeValue(String key, Object value) {
        synchronized (LOCK) {
            SharedPreferences sp = getSharedPreferences();
            Editor editor = sp.edit();
            if (value == null) {
                editor.remove(key);
                return editor.commit();
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
                return editor.commit();
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
                return editor.commit();
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
                return editor.commit();
            } else if (value instanceof String) {
                editor.putString(key, (String) value);
                return editor.commit();
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
                return editor.commit();
            }
            return false;
        }
    }

    /**
     * Lazy init uses the application context and the current user id. initWithDid is synchronized,
     * so concurrent first calls run one after another and the id check prevents a repeat load.
     */
    public static PrefUser getInstance() {
        if (!INSTANCE.initialized) {
            initWithDid(BaseApplication.getApplication(), LogicProxy.getUserId());
        }
        return INSTANCE;
    }

    /**
     * An id of -1 is only logged as a warning; the file "driver_-1" is still opened.
     */
    public final SharedPreferences getSharedPreferences() {
        if (-1 == did) {
            DJLog.logWarning(TAG, "did invalid");
        }
        return this.appContext.getSharedPreferences(PREFIX + did, Context.MODE_PRIVATE);
    }

    /**
     * The cache is fully filled before the volatile initialized flag is set, so a getInstance
     * caller that sees true reads a complete map.
     */
    public final void loadDid(Context context, long did) {
        // just record to make init function basic block time
        long markerStart = SystemClock.uptimeMillis();
        this.appContext = context.getApplicationContext();
        PrefUser.did = did;

        SharedPreferences sp = getSharedPreferences();
        this.cache = new ConcurrentHashMap<>();
        this.cache.putAll(sp.getAll());
        this.initialized = true;

        long takeTimeMs = SystemClock.uptimeMillis() - markerStart;
        DJLog.logData(TAG, "Marker took " + takeTimeMs + " ms to setup with did: " + did);
    }

}
