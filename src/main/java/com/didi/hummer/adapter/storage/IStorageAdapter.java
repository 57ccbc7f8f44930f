package com.didi.hummer.adapter.storage;

import java.util.List;
import java.util.Map;

/**
 * Persistent key-value storage of one Hummer namespace.
 */
public interface IStorageAdapter {

    void set(String key, Object value);

    Object get(String key);

    void remove(String key);

    void removeAll();

    Map<String, Object> getAll();

    List<String> allKeys();

    boolean exist(String key);
}
