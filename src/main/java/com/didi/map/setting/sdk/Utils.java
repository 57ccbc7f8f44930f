/*
 * Returns a string from the security helper for a non-null context, or an empty string otherwise,
 * and checks whether that string contains ".hk".
 */
package com.didi.map.setting.sdk;

import android.content.Context;

import com.didichuxing.security.safecollector.WsgSecInfo;

public class Utils {

  /**
   * 获取当前的packageName
   */
  public static String getPackageName(Context context) {
    return context != null ? WsgSecInfo.n0(context) : "";
  }

  public static boolean isHongkong(Context context) {
    String packageName = Utils.getPackageName(context);
    return packageName.contains(".hk");
  }
}
