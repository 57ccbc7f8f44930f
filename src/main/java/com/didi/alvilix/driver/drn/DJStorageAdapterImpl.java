/*
 * Backs the DRN storage adapter with Hummer's Storage under the default Hummer namespace, holding
 * values as strings. Unlike the memory adapter, values pass through without wrapping, and set
 * casts its argument to String, so any other non-null type throws ClassCastException.
 */
package com.didi.alvilix.driver.drn;

import com.didi.drn.hummer.framework.adapter.storage.IStorageAdapter;
import com.didi.hummer.module.Storage;

import java.util.List;
import java.util.Map;

public class DJStorageAdapterImpl implements IStorageAdapter {

    public static final String NAMESPACE = "_HUMMER_SDK_NAMESPACE_DEFAULT_";

    @Override
    public void a(String name) {
    }

    @Override
    public boolean exist(String key) {
        return Storage.exist(NAMESPACE, key);
    }

    @Override
    public void remove(String key) {
        Storage.remove(NAMESPACE, key);
    }

    @Override
    public void c() {
        Storage.removeAll(NAMESPACE);
    }

    @Override
    public List<String> b() {
        return Storage.allKeys(NAMESPACE);
    }

    @Override
    public String get(String key) {
        Object value = Storage.get(NAMESPACE, key);
        // A missing or null entry returns null.
        return value==null ? null : (String) value;
    }

    @Override
    public void set(String key, Object value) {
        Storage.set(NAMESPACE, key, (String) value);
    }

    @Override
    public Map<String, Object> getAll() {
        return Storage.getAll(NAMESPACE);
    }
}
