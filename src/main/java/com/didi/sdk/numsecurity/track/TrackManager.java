package com.didi.sdk.numsecurity.track;

import android.content.Context;

import com.didi.sdk.numsecurity.api.Model.NumSecurityParams;
import com.didi.sdk.numsecurity.utils.SpUtills;
import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

/**
 * Number-security event tracking. Events go to Omega; with {@code withCommon} the SDK's common
 * attributes (business id, caller role, passenger side) are added to the event's map.
 */
public class TrackManager {

    private static Context sContext;
    private static boolean sPassenger = true;
    public static String sBusinessId;
    private static NumSecurityParams sClientSource;

    public static void init(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext();
        }
    }

    public static void setPassenger(boolean passenger) {
        sPassenger = passenger;
    }

    public static boolean isPassenger() {
        return sPassenger;
    }

    public static void recordClientSource(NumSecurityParams params) {
        sClientSource = params;
    }

    public static void recordBusinessId(String businessId) {
        sBusinessId = businessId;
    }

    public static void trackEvent(String eventId, String label, Map<String, Object> attrs) {
        trackEvent(eventId, label, attrs, false);
    }

    public static void trackEvent(String eventId, String label, String key, Object value, boolean withCommon) {
        Map<String, Object> attrs = new HashMap<>();
        attrs.put(key, value);
        trackEvent(eventId, label, attrs, withCommon);
    }

    public static void trackEvent(String eventId, String label, Map<String, Object> attrs, boolean withCommon) {
        Map<String, Object> event = attrs == null ? new HashMap<>() : new HashMap<>(attrs);
        if (withCommon) {
            String businessId = sBusinessId;
            if (businessId == null && sContext != null) {
                businessId = SpUtills.get(SpUtills.KEY_BUSINESS_ID, sContext);
            }
            event.put("sid", businessId);
            event.put("is_passenger", sPassenger ? 1 : 0);
            if (sClientSource != null && sClientSource.roleIdentity != null) {
                event.put("role", sClientSource.roleIdentity.name());
            }
        }
        Omega.trackEvent(eventId, label, event);
    }
}
