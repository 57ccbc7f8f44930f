package com.didi.map.sug.widget;

import com.didi.map.sug.business.data.CityIndex;

import java.util.Comparator;

/**
 * Puts group "@" first and "#" last, and orders every other group by String.compareTo. Any null
 * argument or null groupName compares as -1.
 */
public class PinyinComparator implements Comparator<CityIndex> {
  public int compare(CityIndex obj1, CityIndex obj2) {
    if (null == obj1 || null == obj2) {
      return -1;
    }

    if (null == obj1.groupName || null == obj2.groupName) {
      return -1;
    }

    // Two "@" groups or two "#" groups also give -1, not 0, so equal groups never compare as
    // equal.
    if (obj1.groupName.equals("@") || obj2.groupName.equals("#")) {
      return -1;
    } else if (obj1.groupName.equals("#") || obj2.groupName.equals("@")) {
      return 1;
    } else {
      return obj1.groupName.compareTo(obj2.groupName);
    }

  }
}
