/*
 * Wraps one SharedPreferences file, opened in private mode, together with a single Editor created
 * in the constructor. put, remove and clearAll only stage changes on that shared editor and return
 * this for chaining. Nothing is written until applyChanges or apply runs. Reads go straight to the
 * preferences, and the type of the default value decides which typed getter is used.
 */
package com.didichuxing.dfbasesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

/**
 * 封装调用SharedPreferences的用法
 * sp只能传入string, boolean, int, float和long
 */
public class SPHelper {

    public SharedPreferences preferences;
    /**
     * Shared by all staging calls on this instance, so edits from different callers pile up until
     * the next apply.
     */
    public SharedPreferences.Editor editor;


    /**
     * 使用指定名称的sp文件
     */
    public SPHelper(Context context, String fileName){
        preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        if(preferences != null){
            editor = preferences.edit();
        }
    }

    /**
     * sp放入缓存中，准备提交
     */
    public SPHelper put(@NonNull String key, @NonNull Object value) {
        if (this.editor == null) {
            return this;
        }
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type, null included, is not stored. It is reported through
            // CheckUtils.reportException and the chain continues.
            String type = null;
            if (value != null) {
                type = value.getClass().toString();
            }
            CheckUtils.reportException(new RuntimeException("sp not support " + type));
        }
        return this;
    }

    /**
     * 提交sp，执行写入操作
     */
    public void applyChanges() {
        if (this.editor != null) {
            // SharedPreferences apply updates the in-memory values at once and writes to disk in
            // the background, reporting no result.
            this.editor.apply();
        }
    }

    /**
     * The face SDKs' name for applyChanges.
     */
    public void apply() {
        applyChanges();
    }

    /**
     * 移除某个key
     */
    public SPHelper remove(String key) {
        if (this.editor != null) {
            this.editor.remove(key);
        }
        return this;
    }

    /**
     * 获取preferences中的所有值
     */
    public Map<String, ?> getAll() {
        // Gives an empty map instead of null when the preferences could not be opened.
        return preferences == null ? new HashMap<String, Object>() : preferences.getAll();
    }

    /**
     * 已废弃，context参数不再使用
     */
    @Deprecated
    public Map<String, ?> getAllWithContext(Context context) {
        return getAll();
    }

    /**
     * 返回值按默认值的类型强制转换
     */
    public <T> T getValueAs(String key, T defaultValue) {
        // This is an unchecked cast: getValueAs(key, 0) yields an Integer, and assigning it to
        // another type fails with ClassCastException at the call site.
        return (T) getValue(key, defaultValue);
    }

    /**
     * 获取preferences中某个key的value值
     */
    public Object getValue(String key, Object defaultValue) {
        // Returns null here, not the default value.
        if (preferences == null) {
            return null;
        }

        // The default decides the getter: a Long default reads with getLong. If the key holds a
        // value stored as another type, the SharedPreferences getter throws ClassCastException.
        if (defaultValue instanceof String) {
            return preferences.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return preferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return preferences.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return preferences.getLong(key, (Long) defaultValue);
        } else {
            String type = null;
            if (defaultValue != null) {
                type = defaultValue.getClass().toString();
            }
            CheckUtils.reportException(new RuntimeException("sp not support " + type));
        }
        return null;
    }

    /**
     * The face SDKs' name for getValue; callers cast the result to the default's type.
     */
    public Object get(String key, Object defaultValue) {
        return getValue(key, defaultValue);
    }

    /**
     * preferences中是否存在对应的key
     */
    public boolean contains(String key) {
        if (preferences == null) {
            return false;
        }
        return preferences.contains(key);
    }

    /**
     * 清空preferences中的所有值
     */
    public SPHelper clearAll() {
        if (this.editor != null) {
            this.editor.clear();
        }
        return this;
    }
}
