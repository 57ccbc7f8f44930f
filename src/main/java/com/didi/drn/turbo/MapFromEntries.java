package com.didi.drn.turbo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds a map from key-value entries, in their order; a later entry replaces an earlier one with
 * the same key.
 */
final class MapFromEntries {

  private MapFromEntries() {}

  static Map ofEntries(Map.Entry[] entries) {
    Map map = new LinkedHashMap(entries.length);
    for (Map.Entry entry : entries) {
      map.put(entry.getKey(), entry.getValue());
    }
    return map;
  }
}
