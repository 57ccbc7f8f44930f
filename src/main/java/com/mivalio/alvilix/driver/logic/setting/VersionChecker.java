package com.mivalio.alvilix.driver.logic.setting;

import android.text.TextUtils;

import com.didi.alvilix.driver.module.version.VersionManager;
import com.didi.hummerx.comp.HMXApollo;
import com.mivalio.alvilix.driver.bridge.manager.eventbus.EventBusHelper;
import com.mivalio.alvilix.driver.bridge.manager.http.setting.response.CheckVersionResponse;

/**
 * Checks for a newer version for the older version's home page: the same Apollo parameters as
 * the app's {@link VersionManager} (version, page url, message, type 1 forced), answered on the
 * bus as a {@link CheckVersionResponse}: code 3 forced, 2 optional, 1 up to date.
 */
public class VersionChecker {

    static final int CODE_UP_TO_DATE = 1;
    static final int CODE_OPTIONAL = 2;
    static final int CODE_FORCED = 3;

    private static final String TOGGLE = "dj_android_updateversion";

    private static final VersionChecker INSTANCE = new VersionChecker();

    private VersionChecker() {
    }

    public static VersionChecker getInstance() {
        return INSTANCE;
    }

    public void checkVersion() {
        String version = HMXApollo.readApolloParam(TOGGLE, "version", "");
        CheckVersionResponse response = new CheckVersionResponse();
        response.code = CODE_UP_TO_DATE;
        if (VersionManager.getInstance().isNewerVersion(version)) {
            response.url = HMXApollo.readApolloParam(TOGGLE, "url", "");
            response.msg = HMXApollo.readApolloParam(TOGGLE, "msg", "");
            int type = HMXApollo.readApolloParam(TOGGLE, "type", 0);
            response.code = TextUtils.isEmpty(response.url) ? CODE_UP_TO_DATE
                    : type == 1 ? CODE_FORCED : CODE_OPTIONAL;
        }
        EventBusHelper.post(response);
    }
}
