/*
 * Null-safe checks for maps, arrays and collections: isEmpty treats null like an empty container,
 * and sizeOf reports zero for null, so callers need no separate null test.
 */
package com.sdk.address.fastframe;

import java.util.Collection;
import java.util.Map;

/**
 * List/Map 等集合类的判空 及 getSize
 *
 */
public class CollectionUtil {

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.size() == 0;
    }

    public static boolean isEmpty(Object[] collection) {
        return collection == null || collection.length == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.size() == 0;
    }

    /**
     * For example sizeOf((Object[]) null) gives 0, and a three-element array gives 3.
     */
    public static int sizeOf(Object[] array) {
        if (array == null) {
            return 0;
        }
        return array.length;
    }

    public static int sizeOf(Map<?, ?> map) {
        if (map == null) {
            return 0;
        }
        return map.size();
    }

    public static int sizeOf(Collection<?> c) {
        if (c == null) {
            return 0;
        }
        return c.size();
    }
}
