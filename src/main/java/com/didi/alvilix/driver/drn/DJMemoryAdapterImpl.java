/*
 * Backs the DRN memory adapter with Hummer's Memory store under the default Hummer namespace.
 * Values cross the boundary wrapped: get returns the stored object inside a WritableMap under the
 * key value, and set expects such a ReadableMap and stores only its value entry.
 */
package com.didi.alvilix.driver.drn;

import com.didi.drn.hummer.framework.adapter.memory.IMemoryAdapter;
import com.didi.hummer.module.Memory;
import com.facebook.react.bridge.ReadableMap;

import java.util.List;
import java.util.Map;

public class DJMemoryAdapterImpl implements IMemoryAdapter {

    public static final String NAMESPACE = "_HUMMER_SDK_NAMESPACE_DEFAULT_";

    @Override
    public Object get(String key) {
        // A null stored value yields null rather than an empty map.
        return DRNValueUtils.toWritableMap(Memory.get(NAMESPACE, key));
    }

    @Override
    public void set(String key, Object value) {
        // Values that are not a ReadableMap are ignored without error; a map lacking the value key
        // stores null.
        if (value instanceof ReadableMap) {
            Memory.set(NAMESPACE, key, DRNValueUtils.toJavaObject((ReadableMap) value));
        }
    }

    @Override
    public void a(String name) {

    }

    @Override
    public boolean exist(String key) {
        return Memory.exist(NAMESPACE, key);
    }

    @Override
    public void remove(String key) {
        Memory.remove(NAMESPACE, key);
    }

    @Override
    public void c() {
        Memory.removeAll(NAMESPACE);
    }

    @Override
    public List<String> b() {
        return Memory.allKeys(NAMESPACE);
    }

    @Override
    public Map<String, Object> getAll() {
        return Memory.getAll(NAMESPACE);
    }
}
