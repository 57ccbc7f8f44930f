/*
 * Reads two Apollo switches used by DefaultSettingStorage: one gates landscape orientation and one
 * gates mjo navigation. The mjo check also reads a comma-separated "os_models" parameter and
 * refuses when WsgSecInfo.c0() equals any listed entry.
 */
package com.didi.map.setting.sdk;

import android.text.TextUtils;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.security.safecollector.WsgSecInfo;

public class MapSettingApollo {

    public static boolean getLandscapeApollo() {
        IToggle landscape = Apollo.o("gray_map_navi_horiz");
        return landscape.a();
    }

    public static boolean getAllowMjoApollo() {
        IToggle toggle = Apollo.o("gray_map_navi_pic_mjo");
        if (toggle != null && toggle.a()) {
            String osModels = toggle.c().b("os_models", "");
            // An empty list allows every value. With "x,y" and a value of "y" the result is false.
            // Entries are compared exactly with no trimming, so "x, y" does not match "y".
            boolean mdallow = true;
            if (!TextUtils.isEmpty(osModels)) {
                String os = WsgSecInfo.c0();
                String[] list = osModels.split(",");
                for (String item : list) {
                    if (os.equals(item)) {
                        mdallow = false;
                        break;
                    }
                }
            }
            return mdallow;
        }
        return false;
    }
}
