package com.mivalio.alvilix.driver.ui.info;

import java.util.HashSet;
import java.util.Set;

/** The audits (by message and driver) whose warnings were shown; a completed audit leaves it. */
public class AuditWarningCache {

    private static final AuditWarningCache INSTANCE = new AuditWarningCache();

    private final Set<String> keys = new HashSet<>();

    public static AuditWarningCache getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String key) {
        keys.add(key);
    }

    public synchronized boolean contains(String key) {
        return keys.contains(key);
    }

    public synchronized void remove(String key) {
        keys.remove(key);
    }
}
