/*
 * Looks up a list element but returns null instead of throwing when the list is null or empty, or
 * when the index is past the end.
 */
package com.didi.skeleton.util;

import androidx.annotation.Nullable;

import java.util.List;

public class CommonUtils {

    @Nullable
    public static <T> T getOrNull(@Nullable List<T> target, int index) {
        if (target == null || target.isEmpty() || index >= target.size()) {
            return null;
        }
        return target.get(index);
    }
}
