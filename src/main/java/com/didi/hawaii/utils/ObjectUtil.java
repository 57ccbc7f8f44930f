package com.didi.hawaii.utils;

/** Equality of route data that may be missing. */
public final class ObjectUtil {

    private ObjectUtil() {
    }

    /** True when both are missing or a equals b. */
    public static boolean isEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
