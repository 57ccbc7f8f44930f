/*
 * Null-tolerant checks for Bundles, collections, maps and arrays, where null counts as empty and
 * has size or length 0, so callers can skip separate null tests.
 */
package com.didi.common.map.util;

import android.os.Bundle;

import java.util.Collection;
import java.util.Map;

public class CollectionUtil {

    public static boolean isBundleEmpty(Bundle b) {
        return null == b || b.isEmpty();
    }

    public static boolean isCollectionEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isMapEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isIntArrayEmpty(int[] intArray) {
        return intArray == null || intArray.length == 0;
    }

    public static <T> boolean isArrayEmpty(T[] array) {
        return array == null || array.length == 0;
    }

    public static int getCollectionSize(Collection<?> collection) {
        // Gives 0 for null, so the size can feed loops or comparisons without a null check.
        return null == collection ? 0 : collection.size();
    }

    public static <T> int getArrayLength(T[] array) {
        return null == array ? 0 : array.length;
    }
}
