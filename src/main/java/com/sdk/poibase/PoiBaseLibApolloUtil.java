/*
 * Answers feature questions from Apollo toggles looked up by name. isDbNoEncryptEnabled also
 * matches the toggle's parameters against the user id and a device value.
 */
package com.sdk.poibase;

import android.text.TextUtils;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.security.safecollector.WsgSecInfo;

public class PoiBaseLibApolloUtil {

    public static final String LOG_SWITCH_TOGGLE = "map_log_enable_switcher_2";

    public static boolean isLogEnabled(){
        try {
            IToggle toggle = Apollo.o(LOG_SWITCH_TOGGLE);
            return toggle.a();
        } catch (IncompatibleClassChangeError e) {
            return false;
        }
    }

    public static boolean isPickUpSessionEnabled() {
        IToggle toggle = Apollo.o("pick_up_session_front");
        return toggle.a();
    }

    public static boolean isDbNoEncryptEnabled(String userId) {
        IToggle toggle = Apollo.o("map_poi_database_no_encrypt");
        if (toggle.a() && toggle.c() != null) {
            String uidStr = toggle.c().b("uid", "");
            String modelStr = toggle.c().b("model_type", "");
            Integer groupType = toggle.c().b("plan", 0);

            // plan chooses the match: 0 checks the user id, 1 checks the WsgSecInfo.c0() value,
            // and 2 checks both. Matches are substrings, so a uid list "1001,1002" matches user
            // "100" as well as "1002". Any other plan gives false.
            if (0 == groupType) {
                return !TextUtils.isEmpty(userId) && uidStr.contains(userId);
            } else if (1 == groupType) {
                String modelName = WsgSecInfo.c0();
                return !TextUtils.isEmpty(modelName) && modelStr.contains(modelName);
            } else if (2 == groupType) {
                String modelName = WsgSecInfo.c0();
                return !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(modelName) &&
                        uidStr.contains(userId) && modelStr.contains(modelName);
            }
        }
        return false;
    }

}
