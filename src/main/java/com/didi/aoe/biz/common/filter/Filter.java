package com.didi.aoe.biz.common.filter;

import androidx.annotation.NonNull;

/**
 * Decides whether an item is accepted.
 * @param <T> item type
 */
public interface Filter<T> {

    /**
     * Returns true to accept the item; the item must not be null.
     */
    boolean accept(@NonNull T item);
}
