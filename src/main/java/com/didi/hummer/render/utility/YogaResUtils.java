package com.didi.hummer.render.utility;

import com.didi.hummer.HummerSDK;

/**
 * Finds an app resource by the name script gives (a drawable's name, say).
 */
public class YogaResUtils {

    /** The id of the resource of the given name and type; 0 when there is none. */
    public static int getResourceId(String name, String type, String packageName) {
        if (name == null) {
            return 0;
        }
        String pkg = packageName != null ? packageName : HummerSDK.appContext.getPackageName();
        return HummerSDK.appContext.getResources().getIdentifier(name, type, pkg);
    }
}
