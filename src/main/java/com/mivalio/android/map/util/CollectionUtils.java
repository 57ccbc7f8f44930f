package com.mivalio.android.map.util;

import java.util.Collection;

/** Checks of collections. */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    /** Whether the collection is null or holds nothing. */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
