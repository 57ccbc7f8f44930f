package com.didi.map.sug.widget;

import com.didi.map.sug.business.data.CityIndex;

import java.util.Comparator;

/**
 * Puts group "@" first and "#" last, and orders every other group by String.compareTo. A null
 * argument or null groupName sorts before any non-null one.
 */
public class PinyinComparator implements Comparator<CityIndex> {
  public int compare(CityIndex first, CityIndex second) {
    if (null == first || null == second) {
      return first == second ? 0 : (null == first ? -1 : 1);
    }

    if (null == first.groupName || null == second.groupName) {
      return first.groupName == second.groupName ? 0 : (null == first.groupName ? -1 : 1);
    }

    // Two "@" groups or two "#" groups give 0, so equal groups compare as
    // equal.
    if (first.groupName.equals(second.groupName)) {
      return 0;
    } else if (first.groupName.equals("@") || second.groupName.equals("#")) {
      return -1;
    } else if (first.groupName.equals("#") || second.groupName.equals("@")) {
      return 1;
    } else {
      return first.groupName.compareTo(second.groupName);
    }

  }
}
