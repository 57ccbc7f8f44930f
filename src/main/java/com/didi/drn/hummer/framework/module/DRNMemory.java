/*
 * Bridges a key-value memory store from the default config to JavaScript, storing maps and
 * converting the results back into bridge types. Writes and removals delegate to the adapter and
 * then return true. set, remove and removeAll are declared as blocking synchronous methods, so the
 * call completes before JavaScript continues.
 */
package com.didi.drn.hummer.framework.module;

import com.didi.drn.codegen.hummerdrn.NativeDRNMemorySpec;
import com.didi.drn.hummer.framework.HummerDrn;
import com.didi.drn.hummer.framework.adapter.memory.IMemoryAdapter;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.util.Map;

public class DRNMemory extends NativeDRNMemorySpec {

    private IMemoryAdapter memoryAdapter;

    public DRNMemory(ReactApplicationContext reactContext) {
        super(reactContext);
        memoryAdapter = HummerDrn.getDefaultConfig().getMemoryAdapter();
    }

    @Override
    @ReactMethod(isBlockingSynchronousMethod = true)
    public boolean set(String key, ReadableMap value) {
        memoryAdapter.set(key, value);
        return true;
    }

    @Override
    public WritableMap get(String key) {
        // The stored value is cast back to ReadableMap, the type that set passes in; a missing key
        // returns null rather than an empty map.
        ReadableMap value = (ReadableMap) memoryAdapter.get(key);
        if (value == null)
            return null;

        // Copies the entries into a new writable map, so JavaScript receives a separate object
        // instead of the stored one.
        WritableMap writableMap = Arguments.createMap();
        writableMap.merge(value);
        return writableMap;
    }

    @Override
    public boolean exist(String key) {
        return memoryAdapter.exist(key);
    }

    @Override
    @ReactMethod(isBlockingSynchronousMethod = true)
    public boolean remove(String key) {
        memoryAdapter.remove(key);
        return true;
    }

    @Override
    public WritableArray allKeys() {
        String[] keys = memoryAdapter.getAllKeys();
        return Arguments.makeNativeArray(keys);
    }

    @Override
    public WritableMap getAll() {
        Map<String, Object> all = memoryAdapter.getAll();
        // The adapter's whole map is converted into a bridge map in a single call, including any
        // nested values it holds.
        return Arguments.makeNativeMap(all);
    }

    @Override
    @ReactMethod(isBlockingSynchronousMethod = true)
    public boolean removeAll() {
        memoryAdapter.clear();
        return true;
    }
}
