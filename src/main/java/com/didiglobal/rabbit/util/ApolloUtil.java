/*
 * Reads feature toggles and their properties through the Apollo SDK. Each method returns the
 * caller's default when the toggle is null, its a() check fails, or any call throws a Throwable.
 */
package com.didiglobal.rabbit.util;

import androidx.annotation.RestrictTo;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ApolloUtil {

    public static <T> T getToggleValue(String key, String property, T defOpt) {
        try {
            IToggle toggle = Apollo.o(key);
            if (toggle != null && toggle.a()) {
                return toggle.c().b(property, defOpt);
            }
        } catch (Throwable ignore) {
        }
        return defOpt;
    }

    public static boolean isToggleAllowed(String key, boolean defOpt) {
        try {
            return Apollo.p(key, defOpt).a();
        } catch (Throwable ignore) {
            return defOpt;
        }
    }
}
