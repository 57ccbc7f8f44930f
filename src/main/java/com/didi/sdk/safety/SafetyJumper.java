package com.didi.sdk.safety;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.foundation.spi.ServiceLoader;

/**
 * Opens the safety module's pages: the one-key alarm, the emergency contacts with trip sharing, and
 * the web page for adding a contact when one is configured.
 */
public class SafetyJumper {

    /** The pages are named, not linked, so that this class does not pull their screens in. */
    static final String ONE_ALARM_ACTIVITY = "com.didi.sdk.safety.onealarm.SafetyOneAlarmActivity";
    static final String SHARE_TRAVEL_ACTIVITY = "com.didi.sdk.safety.share.SafetyAutoShareTravelActivity";

    /** Apollo toggle whose "url" parameter names the web page for adding an emergency contact. */
    static final String TOGGLE_H5_ADD_CONTACT = "safety_h5_add_contact";

    /** Opens the one-key alarm for the business, with the user and place the app reports. */
    public static void jumpToOneAlarm(Context context, String phone, int business, String alvilixToken,
                                      String alvilixPid, String channel) {
        Intent intent = new Intent().setClassName(context, ONE_ALARM_ACTIVITY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SafetyDataGenerator generator = ServiceLoader.load(SafetyDataGenerator.class).get();
        if (generator != null) {
            intent.putExtra("token", generator.getToken());
            intent.putExtra("lng", generator.getLng(context));
            intent.putExtra("lat", generator.getLat(context));
            intent.putExtra("lang", generator.getLang(context));
            intent.putExtra("maptype", generator.getMapVender());
        }
        intent.putExtra("phone", phone);
        intent.putExtra("product", business);
        intent.putExtra("alvilixToken", alvilixToken);
        intent.putExtra("alvilixPid", alvilixPid);
        intent.putExtra("channel", channel);
        context.startActivity(intent);
    }

    /** Opens the emergency contacts, where one is added. */
    public static void jumpToAddContact(Context context) {
        startShareTravel(context, false);
    }

    /** Opens the emergency contacts at the trip-sharing switch. */
    public static void jumpToShareTravel(Context context) {
        startShareTravel(context, true);
    }

    /** Opens the web page for adding a contact if one is configured; false when there is none. */
    public static boolean jumpToH5AddContact(Context context) {
        IToggle<IExperiment> toggle = Apollo.getToggle(TOGGLE_H5_ADD_CONTACT);
        SafetyDataGenerator generator = ServiceLoader.load(SafetyDataGenerator.class).get();
        if (toggle == null || !toggle.allow() || generator == null || toggle.getExperiment() == null) {
            return false;
        }
        String url = toggle.getExperiment().getStringParam("url", "");
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        generator.openURL(context, url, "", "module_add_contact");
        return true;
    }

    private static void startShareTravel(Context context, boolean toShareTravel) {
        Intent intent = new Intent().setClassName(context, SHARE_TRAVEL_ACTIVITY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("toShareTravel", toShareTravel);
        context.startActivity(intent);
    }
}
