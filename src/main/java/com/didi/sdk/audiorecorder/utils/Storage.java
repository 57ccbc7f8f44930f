/*
 * Declares a key-value store with three ways to write. put methods save one value at once, and set
 * methods queue a change and return the store for chaining. commit(Callback) saves everything
 * queued and reports the outcome through Callback, and getters take a default for keys that are
 * missing.
 */
package com.didi.sdk.audiorecorder.utils;

import android.os.Parcelable;

public interface Storage {

    void clear();

    boolean has(String key);

    void remove(String key);

    boolean getBoolean(String key, boolean def);

    void putBoolean(String key, boolean value);

    Storage setBoolean(String key, boolean value);

    int getInt(String key, int def);

    void putInt(String key, int value);

    Storage setInt(String key, int value);

    float getFloat(String key, float def);

    void putFloat(String key, float value);

    Storage setFloat(String key, float value);

    long getLong(String key, long def);

    void putLong(String key, long value);

    Storage setLong(String key, long value);

    String getString(String key, String def);

    void putString(String key, String value);

    Storage setString(String key, String value);

    <T extends Parcelable> T getParcelable(String key, T def);

    <T extends Parcelable> void putParcelable(String key, T value);

    <T extends Parcelable> Storage setParcelable(String key, T value);

    @Deprecated
    Object getObject(String key, Object def);

    @Deprecated
    void putObject(String key, Object value);

    @Deprecated
    Storage setObject(String key, Object value);

    /**
     * Persists what the set methods queued and then reports the outcome to callback, which may be
     * null.
     */
    void commit(Callback callback);

    /**
     * The implementation in this package calls done either on the calling thread or on the main
     * thread, depending on the persist path.
     */
    interface Callback {
        /**
         * @param success 如果当前存储实例不支持回调, 应该总是返回true
         */
        void done(boolean success);
    }
}
