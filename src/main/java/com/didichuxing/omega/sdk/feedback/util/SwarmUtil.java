package com.didichuxing.omega.sdk.feedback.util;

import android.app.Application;
import android.os.Bundle;

import com.didichuxing.afanty.common.utils.Constants;
import com.didichuxing.omega.sdk.feedback.FeedbackConfig;
import com.didichuxing.swarm.launcher.util.SwarmServices;
import com.didichuxing.swarm.toolkit.LocationService;
import com.didichuxing.swarm.toolkit.UserService;

/**
 * The feedback SDK's view of the plug-in framework: what the swarm launcher registered for it
 * (the application, the user's and the location's services), and the business and language the
 * app set in FeedbackConfig. A fact with no source answers "".
 */
public final class SwarmUtil {

    private SwarmUtil() {
    }

    /** The application the swarm was launched with; null before the launch. */
    public static Application getApplication() {
        return SwarmServices.getService(Application.class);
    }

    public static String getUserUid() {
        return userFact(Constants.KEY_UID);
    }

    /** The user's grey-release id. */
    public static String getHuiduId() {
        return userFact(Constants.KEY_HUIDU_UID);
    }

    public static String getUserPhoneCountryCode() {
        return userFact(Constants.KEY_PHONE_COUNTRY_CODE);
    }

    public static String getCanonicalCountryCode() {
        return userFact(Constants.KEY_CANONICAL_COUNTRY_CODE);
    }

    public static String getCityId() {
        LocationService location = SwarmServices.getService(LocationService.class);
        String city = location == null ? null : location.getCityId();
        return city == null ? "" : city;
    }

    public static String getBusinessId() {
        return FeedbackConfig.getBusinessId();
    }

    public static String getLang() {
        return FeedbackConfig.getLanguage();
    }

    /** A fact of the user's bundle, under the record's own key. */
    private static String userFact(String key) {
        UserService user = SwarmServices.getService(UserService.class);
        Bundle bundle = user == null ? null : user.getUserBundle();
        String value = bundle == null ? null : bundle.getString(key);
        return value == null ? "" : value;
    }
}
