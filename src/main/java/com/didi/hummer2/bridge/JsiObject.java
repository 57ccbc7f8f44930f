package com.didi.hummer2.bridge;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** A script object: its members by name, in the order they were set. */
public class JsiObject implements JsiValue {

    private final Map<String, JsiValue> members = new LinkedHashMap<>();

    public void put(String key, JsiValue value) {
        members.put(key, value);
    }

    /** Null for a member that isn't set. */
    public JsiValue get(String key) {
        return members.get(key);
    }

    public Set<String> keySet() {
        return members.keySet();
    }
}
