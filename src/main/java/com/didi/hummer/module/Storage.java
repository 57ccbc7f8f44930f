package com.didi.hummer.module;

import com.didi.hummer.adapter.HummerAdapter;
import com.didi.hummer.context.HummerContext;

import java.util.List;
import java.util.Map;

/**
 * Persistent key-value storage that pages share with native code, by namespace, through the
 * namespace's storage adapter. An empty namespace is the default one.
 */
public class Storage {

    public static void set(String namespace, String key, Object value) {
        HummerAdapter.j(namespace).set(key, value);
    }

    public static Object get(String namespace, String key) {
        return HummerAdapter.j(namespace).get(key);
    }

    /** Reads from the namespace of the given page context. */
    public static Object get(HummerContext context, String key) {
        return get(context.getNamespace(), key);
    }

    public static void remove(String namespace, String key) {
        HummerAdapter.j(namespace).remove(key);
    }

    public static void removeAll(String namespace) {
        HummerAdapter.j(namespace).removeAll();
    }

    public static Map<String, Object> getAll(String namespace) {
        return HummerAdapter.j(namespace).getAll();
    }

    public static List<String> allKeys(String namespace) {
        return HummerAdapter.j(namespace).allKeys();
    }

    public static boolean exist(String namespace, String key) {
        return HummerAdapter.j(namespace).exist(key);
    }
}
