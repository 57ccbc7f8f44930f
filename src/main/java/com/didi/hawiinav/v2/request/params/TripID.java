/*
 * Builds a trip id by hashing the device fingerprint, the last ten digits of the current time and
 * a random number.
 */
package com.didi.hawiinav.v2.request.params;

import com.didi.hawaii.utils.HWSystem;
import com.didi.sdk.util.MD5;
import com.didi.map.alpha.adapt.MapUtil;

public final class TripID {
    /**
     * 时间戳后10位字符串
     */
    public static final int TIME_SUFFIX_LENGTH = 10;

    /**
     * 生成 TripID
     */
    public static String generateTripId() {
        String ddfp = MapUtil.getDDFP();
        // tripId规则: md5(ddfp + 时间戳后10位 + 随机数)
        String timestamp = Long.toString(HWSystem.currentTime());
        timestamp = timestamp.substring(timestamp.length() - TIME_SUFFIX_LENGTH, timestamp.length());

        // Math.random() lies in [0, 1), so this gives a whole number from 10^9 up to about 10^10.
        long random = (long) ((1 + Math.random() * 9) * Math.pow(10, 10 - 1));
        return MD5.toMD5(new StringBuilder(ddfp.length() + 20).append(ddfp).append(timestamp).append(random).toString());
    }
}
