package com.didi.drn.hummer.framework.adapter.storage.impl;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

import com.didi.drn.hummer.framework.adapter.storage.IStorageAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Storage adapter used when the host sets none: one SharedPreferences file per namespace.
 */
public class DefaultStorageAdapter implements IStorageAdapter {

    public static final String SP_PREFIX = "drn_storage_";
    public static final String DEFAULT_NAMESPACE = "__hummer_default__";

    private String namespace = DEFAULT_NAMESPACE;

    private SharedPreferences sp() {
        return ActivityThread.currentApplication().getSharedPreferences(SP_PREFIX + namespace, Context.MODE_PRIVATE);
    }

    @Override
    public void a(String namespace) {
        this.namespace = namespace == null ? DEFAULT_NAMESPACE : namespace;
    }

    @Override
    public List<String> b() {
        return new ArrayList<>(sp().getAll().keySet());
    }

    @Override
    public void c() {
        sp().edit().clear().apply();
    }

    @Override
    public String get(String key) {
        return sp().getString(key, null);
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
    public boolean exist(String key) {
        return sp().contains(key);
    }

    @Override
    public void remove(String key) {
        sp().edit().remove(key).apply();
    }

    @Override
    public Map<String, Object> getAll() {
        return new HashMap<>(sp().getAll());
    }
}
