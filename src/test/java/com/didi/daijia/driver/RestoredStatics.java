package com.didi.daijia.driver;

import org.junit.rules.ExternalResource;

import java.lang.reflect.Array;
import java.lang.reflect.Field;

/**
 * Puts the named static fields of a class back, after each test, to the values they had before
 * it: for the process-wide settings that a test, or the code it runs, changes.
 */
public class RestoredStatics extends ExternalResource {

    private final Field[] fields;
    private final Object[] before;
    private boolean cleared;

    public RestoredStatics(Class<?> type, String... names) {
        fields = new Field[names.length];
        before = new Object[names.length];
        try {
            for (int i = 0; i < names.length; i++) {
                fields[i] = type.getDeclaredField(names[i]);
                fields[i].setAccessible(true);
            }
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Also empties the fields for the test (null, or a primitive's default), so that a singleton the test uses is its own. */
    public RestoredStatics cleared() {
        cleared = true;
        return this;
    }

    @Override
    protected void before() throws IllegalAccessException {
        for (int i = 0; i < fields.length; i++) {
            before[i] = fields[i].get(null);
            if (cleared) {
                Class<?> type = fields[i].getType();
                // a primitive field gets its default value
                fields[i].set(null, type.isPrimitive() ? Array.get(Array.newInstance(type, 1), 0) : null);
            }
        }
    }

    @Override
    protected void after() {
        try {
            for (int i = 0; i < fields.length; i++) {
                fields[i].set(null, before[i]);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
