/*
 * Copies a collection into a new list in iteration order and wraps it as unmodifiable. Any null
 * element throws NullPointerException, and an empty input gives an empty list.
 */
package com.didi.drn.turbo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public  final class UnmodifiableLists {
  public static List unmodifiableList(Collection collection) {
    ArrayList<Object> withoutNulls = new ArrayList<Object>(collection.size());
    for (Object x : collection) {
        withoutNulls.add(Objects.requireNonNull(x));
    }
    return Collections.unmodifiableList(withoutNulls);
  }
}
