package com.didi.alvilix.driver.common;

import android.text.TextUtils;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

/**
 * Pages that need no trip recording, so their screens don't ask for the microphone: the names in
 * the "pages" parameter (comma separated) of the dj_check_record_white_list toggle.
 */
public final class CheckRecordWhiteList {

    public static final String TOGGLE = "dj_check_record_white_list";

    private CheckRecordWhiteList() {
    }

    public static boolean isInWhiteList(String pageName) {
        IToggle toggle = Apollo.o(TOGGLE);
        if (TextUtils.isEmpty(pageName) || toggle == null || !toggle.a() || toggle.c() == null) {
            return false;
        }
        for (String page : toggle.c().g("pages", "").split(",")) {
            if (pageName.equals(page.trim())) {
                return true;
            }
        }
        return false;
    }
}
