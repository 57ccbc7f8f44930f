/*
 * Decides whether the current device string appears in the comma-separated os_models parameter of
 * the dolphin_cutout_special_phone_model toggle.
 */
package com.didi.map.sdk.fullscreen.util;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.security.safecollector.WsgSecInfo;

/**
 * 判断手机如果不兼容全面屏，我们提供接口来给当前手机适配全面屏的业务方
 */
public class ApolloUtils {

    /**
     * Returns true only when the toggle is non-null, a() is true, os_models is non-empty, and one
     * comma-split entry exactly equals WsgSecInfo.d0(context); entries are not trimmed, so "A, B"
     * does not match "B".
     */
    public static boolean isSpecialPhoneModel(Context context) {
        IToggle toggle = Apollo.o("dolphin_cutout_special_phone_model");
        if (toggle != null && toggle.a()) {
            String osModels = toggle.c().b("os_models", "");
            if (TextUtils.isEmpty(osModels)) {
                return false;
            }

            String phoneModel = WsgSecInfo.d0(context);
            String[] strings = osModels.split(",");
            for (String str : strings) {
                if (TextUtils.equals(phoneModel, str)) {
                    return true;
                }
            }
        }
        return false;
    }
}
