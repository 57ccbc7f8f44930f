/*
 * Bridges a string key-value storage adapter from the default config to JavaScript. Reads pass the
 * adapter's results through, turning key arrays and whole-store maps into bridge types. Writes and
 * removals delegate to the adapter and then return true.
 */
package com.didi.drn.hummer.framework.module;

import com.didi.drn.codegen.hummerdrn.NativeDRNStorageSpec;
import com.didi.drn.hummer.framework.HummerDrn;
import com.didi.drn.hummer.framework.adapter.storage.IStorageAdapter;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.util.Map;

public class DRNStorage extends NativeDRNStorageSpec {

    private IStorageAdapter storageAdapter;

    public DRNStorage(ReactApplicationContext reactContext) {
        super(reactContext);
        // Captured once at construction, so replacing the adapter in the config later does not
        // affect this instance.
        storageAdapter = HummerDrn.getDefaultConfig().getStorageAdapter();
    }

    @Override
    public boolean set(String key, String value) {
        storageAdapter.set(key, value);
        return true;
    }

    @Override
    public String get(String key) {
        return storageAdapter.get(key);
    }

    @Override
    public boolean exist(String key) {
        return storageAdapter.exist(key);
    }

    @Override
    public boolean remove(String s) {
        storageAdapter.remove(s);
        return true;
    }

    @Override
    public WritableArray allKeys() {
        String[] keys = storageAdapter.getAllKeys();
        return Arguments.makeNativeArray(keys);
    }

    @Override
    public WritableMap getAll() {
        Map<String, Object> all = storageAdapter.getAll();
        // makeNativeMap turns the adapter's whole map into a bridge map that JavaScript can read.
        return Arguments.makeNativeMap(all);
    }

    @Override
    public boolean removeAll() {
        storageAdapter.clear();
        return true;
    }
}
