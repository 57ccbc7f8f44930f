package com.didi.drn.hummer.framework.adapter.memory.iml;

import com.didi.drn.hummer.framework.adapter.memory.IMemoryAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Memory adapter used when the host sets none: one map per namespace, kept for the process.
 */
public class DefaultMemoryAdapter implements IMemoryAdapter {

    private static final Map<String, Map<String, Object>> STORE = new ConcurrentHashMap<>();

    private String namespace = "";

    private Map<String, Object> map() {
        Map<String, Object> map = STORE.get(namespace);
        if (map == null) {
            synchronized (STORE) {
                map = STORE.get(namespace);
                if (map == null) {
                    map = new ConcurrentHashMap<>();
                    STORE.put(namespace, map);
                }
            }
        }
        return map;
    }

    @Override
    public void a(String namespace) {
        this.namespace = namespace == null ? "" : namespace;
    }

    @Override
    public List<String> b() {
        return new ArrayList<>(map().keySet());
    }

    @Override
    public void c() {
        map().clear();
    }

    @Override
    public Object get(String key) {
        return key == null ? null : map().get(key);
    }

    @Override
    public void set(String key, Object value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            map().remove(key);
        } else {
            map().put(key, value);
        }
    }

    @Override
    public boolean exist(String key) {
        return key != null && map().containsKey(key);
    }

    @Override
    public void remove(String key) {
        if (key != null) {
            map().remove(key);
        }
    }

    @Override
    public Map<String, Object> getAll() {
        return new HashMap<>(map());
    }
}
