/*
 * Returns true only when the accuracy-circle toggle passes its a() check and its "is_show" value,
 * defaulting to "0", equals exactly "1".
 */
package com.didi.sdk.map.common.base.util;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

public class ApolloUtils {
    /**
     * 控制user_location开关是否开启
     *
     * @return 是否开启user_location开关
     */
    public static boolean isLocationAccuracyCircleEnable() {
        boolean isEnable = false;
        IToggle apolloToggle = Apollo.o("android_user_location_accuracy_circle");
        if (apolloToggle.a()) {
            isEnable = "1".equals(apolloToggle.c().b("is_show", "0"));
        }
        return isEnable;
    }
}
