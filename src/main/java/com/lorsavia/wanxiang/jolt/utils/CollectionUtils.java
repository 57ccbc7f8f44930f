package com.lorsavia.wanxiang.jolt.utils;

import java.util.Collection;
import java.util.Map;

/**
 * Null-safe emptiness checks for the warn data lists and maps; {@code a} is the short name the
 * track cache calls.
 */
public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static <T> boolean isNotEmpty(Collection<T> collection) {
        return !isEmpty(collection);
    }

    public static boolean a(Collection<?> collection) {
        return isEmpty(collection);
    }
}
