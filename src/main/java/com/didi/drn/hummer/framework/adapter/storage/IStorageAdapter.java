package com.didi.drn.hummer.framework.adapter.storage;

import java.util.List;
import java.util.Map;

/**
 * Persistent string key-value storage of one namespace. Implementations write a(namespace),
 * b() (all keys) and c() (remove all); the modules call them under their full names below.
 */
public interface IStorageAdapter {

    /** Sets the namespace that the following calls work on. */
    void a(String namespace);

    /** All keys of the namespace. */
    List<String> b();

    /** Removes every key of the namespace. */
    void c();

    String get(String key);

    void set(String key, Object value);

    boolean exist(String key);

    void remove(String key);

    Map<String, Object> getAll();

    default void setNamespace(String namespace) {
        a(namespace);
    }

    default String[] getAllKeys() {
        List<String> keys = b();
        return keys == null ? new String[0] : keys.toArray(new String[0]);
    }

    default void clear() {
        c();
    }
}
