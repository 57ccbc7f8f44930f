package com.didi.hummer.adapter.storage.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.didi.hummer.HummerSDK;
import com.didi.hummer.adapter.storage.IStorageAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The storage used when the app sets none: one SharedPreferences file per namespace, values kept
 * as text.
 */
public class DefaultStorageAdapter implements IStorageAdapter {

    public static final String SP_PREFIX = "hummer_storage_";

    private final String namespace;

    public DefaultStorageAdapter(String namespace) {
        this.namespace = namespace;
    }

    private SharedPreferences sp() {
        return HummerSDK.appContext.getSharedPreferences(SP_PREFIX + namespace, Context.MODE_PRIVATE);
    }

    @Override
    public void set(String key, Object value) {
        if (value == null) {
            remove(key);
        } else {
            sp().edit().putString(key, String.valueOf(value)).apply();
        }
    }

    @Override
    public Object get(String key) {
        return sp().getString(key, null);
    }

    @Override
    public void remove(String key) {
        sp().edit().remove(key).apply();
    }

    @Override
    public void removeAll() {
        sp().edit().clear().apply();
    }

    @Override
    public Map<String, Object> getAll() {
        return new HashMap<>(sp().getAll());
    }

    @Override
    public List<String> allKeys() {
        return new ArrayList<>(sp().getAll().keySet());
    }

    @Override
    public boolean exist(String key) {
        return sp().contains(key);
    }
}
