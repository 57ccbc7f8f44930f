/*
 * Decides for each script name whether a switch is on, using process-wide static state. A forced
 * value set by setForceHummerx wins until clearForceHummerx is called; otherwise the answer comes
 * from the toggle named CONFIG_NAME, which setConfigName may replace.
 */
package com.didi.hummerx.internal.apollo;

import android.text.TextUtils;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

public class HummerxSwitchConfig {
    private static String CONFIG_NAME = "alvilix-hummerx-js-api-switch";
    private static final int OK = 1;

    private static boolean enableHummerx = false;
    private static boolean forceConfig = false;


    public static void setForceHummerx(boolean isHummerx) {
        forceConfig = true;
        enableHummerx = isHummerx;
    }

    public static void clearForceHummerx() {
        forceConfig = false;
        enableHummerx = false;
    }

    public static void setConfigName(String name) {
        CONFIG_NAME = name;
    }

    /**
     * Returns true only when k, given the name and 0, yields OK (1); an empty name, an absent
     * toggle, a false a() or a null experiment all give false.
     */
    public static boolean isNew(String jsName) {
        if (forceConfig) {
            return enableHummerx;
        }
        if (!TextUtils.isEmpty(jsName)) {
            IToggle toggle = Apollo.o(CONFIG_NAME);
            if (toggle != null && toggle.a()) {
                IExperiment exp = toggle.c();
                if (exp != null) {
                    int ret = exp.k(jsName, 0);
                    if (ret == OK) {
                        return true;
                    }
                }
            }
        }

        return false;
    }
}
