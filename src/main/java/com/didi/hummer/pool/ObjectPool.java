package com.didi.hummer.pool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The native objects that script has created in one context, by their object id.
 */
public class ObjectPool {

    private final Map<Long, Object> objects = new ConcurrentHashMap<>();

    public void put(long objId, Object object) {
        if (object != null) {
            objects.put(objId, object);
        }
    }

    public Object get(long objId) {
        return objects.get(objId);
    }

    public Object remove(long objId) {
        return objects.remove(objId);
    }

    /** A copy of the objects, so callers may change the pool while they walk it. */
    public List<Object> values() {
        return new ArrayList<>(objects.values());
    }

    public void clear() {
        objects.clear();
    }
}
