/*
 * Copies a collection into a new HashSet, so duplicates collapse and order is not kept, then wraps
 * it as unmodifiable. Any null element throws NullPointerException.
 */
package com.didi.drn.turbo;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public  final class UnmodifiableSets {
  public static Set unmodifiableSet(Collection collection) {
    HashSet<Object> withoutNulls = new HashSet<Object>(collection.size());
    for (Object x : collection) {
        withoutNulls.add(Objects.requireNonNull(x));
    }
    return Collections.unmodifiableSet(withoutNulls);
  }
}
