/*
 * Compares dotted numeric version strings segment by segment and returns exactly 1, -1 or 0.
 */
package com.didi.paysdk_business_base.util;

import android.text.TextUtils;

public class VersionUtil {

    /**
     * 比较两个App的版本
     *
     * @param version1 版本1
     * @param version2 版本2
     * @return version1 > version2 则返回正数 version1 < version2 则返回负数，相等返回 0
     */
    public static int compareVersion(String version1, String version2) {
        // A null or empty version sorts below any non-empty one, and two empty versions are equal.
        if (TextUtils.isEmpty(version1) && TextUtils.isEmpty(version2)) {
            return 0;
        } else if (TextUtils.isEmpty(version1)) {
            return -1;
        } else if (TextUtils.isEmpty(version2)) {
            return 1;
        } else if (version1.equals(version2)) {
            return 0;
        }
        try {
            // The dot is escaped because split takes a regex.
            String[] version1Array = version1.split("\\.");
            String[] version2Array = version2.split("\\.");
            int len = Math.min(version1Array.length, version2Array.length);
            int diff = 0;
            int i = 0;
            // Stops at the first differing segment. For example, "1.10" vs "1.9" gives diff 10-9 =
            // 1, so the result is 1.
            while (i < len && (diff = Integer.parseInt(version1Array[i]) - Integer.parseInt(version2Array[i])) == 0) {
                i++;
            }
            if (diff == 0) {
                for (int j = i; j < version1Array.length; j++) {
                    if (Integer.parseInt(version1Array[j]) > 0) {
                        return 1;
                    }
                }
                for (int j = i; j < version2Array.length; j++) {
                    if (Integer.parseInt(version2Array[j]) > 0) {
                        return -1;
                    }
                }
                return 0;
            } else {
                return diff > 0 ? 1 : -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
