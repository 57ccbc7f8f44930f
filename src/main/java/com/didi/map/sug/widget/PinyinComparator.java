package com.didi.map.sug.widget;

import com.didi.map.sug.business.data.CityIndex;

import java.util.Comparator;

/**
 * Puts group "@" first and "#" last, and orders every other group by String.compareTo. A null
 * argument or null groupName sorts before any non-null one.
 */
public class PinyinComparator implements Comparator<CityIndex> {
  public int compare(CityIndex obj1, CityIndex obj2) {
    if (null == obj1 || null == obj2) {
      return obj1 == obj2 ? 0 : (null == obj1 ? -1 : 1);
    }

    if (null == obj1.groupName || null == obj2.groupName) {
      return obj1.groupName == obj2.groupName ? 0 : (null == obj1.groupName ? -1 : 1);
    }

    // Two "@" groups or two "#" groups give 0, so equal groups compare as
    // equal.
    if (obj1.groupName.equals(obj2.groupName)) {
      return 0;
    } else if (obj1.groupName.equals("@") || obj2.groupName.equals("#")) {
      return -1;
    } else if (obj1.groupName.equals("#") || obj2.groupName.equals("@")) {
      return 1;
    } else {
      return obj1.groupName.compareTo(obj2.groupName);
    }

  }
}
