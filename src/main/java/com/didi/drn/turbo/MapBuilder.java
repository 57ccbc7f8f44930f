/*
 * Builds a map from exactly two key/value pairs by wrapping each pair in a SimpleEntry, in
 * argument order, and passing the array to MapFromEntries.ofEntries.
 */
package com.didi.drn.turbo;

import java.util.Map;

public  final class MapBuilder {
  public static Map mapOf(
      Object k1,
      Object v1,

      Object k2,
      Object v2) {
    return MapFromEntries.ofEntries(new java.util.Map.Entry[] {
        new java.util.AbstractMap.SimpleEntry<>(k1, v1),
        new java.util.AbstractMap.SimpleEntry<>(k2, v2),
    });
  }
}
