package com.didi.hummer.module;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Key-value storage that pages share with native code while the process runs, by namespace.
 */
public class Memory {

    private static final ConcurrentHashMap<String, Map<String, Object>> STORES = new ConcurrentHashMap<>();

    private static Map<String, Object> store(String namespace) {
        return STORES.computeIfAbsent(namespace == null ? "" : namespace, k -> new ConcurrentHashMap<>());
    }

    public static void set(String namespace, String key, Object value) {
        if (value == null) {
            remove(namespace, key);
        } else {
            store(namespace).put(key, value);
        }
    }

    public static Object get(String namespace, String key) {
        return store(namespace).get(key);
    }

    public static void remove(String namespace, String key) {
        store(namespace).remove(key);
    }

    public static void removeAll(String namespace) {
        store(namespace).clear();
    }

    public static Map<String, Object> getAll(String namespace) {
        return new HashMap<>(store(namespace));
    }

    public static List<String> allKeys(String namespace) {
        return new ArrayList<>(store(namespace).keySet());
    }

    public static boolean exist(String namespace, String key) {
        return store(namespace).containsKey(key);
    }
}
