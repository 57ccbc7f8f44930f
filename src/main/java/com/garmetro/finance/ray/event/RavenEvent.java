/*
 * Sends events through the Raven SDK only when the caller opts in with isRaven set to true in the
 * parameter map. Before each send it reconfigures the SDK for the product with userId and
 * extraInfo. The setters must therefore run before trackEvent8 for those values to be included.
 */
package com.garmetro.finance.ray.event;

import android.annotation.SuppressLint;

import com.didi.raven.RavenSdk;
import com.garmetro.finance.ray.utils.FinLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * <li>raven 事件打点</li>
 */
public class RavenEvent implements IEventType {

    public static final String IS_RAVEN_KEY = "isRaven";

    public String extraInfo;

    public String userId;

    @SuppressLint("NewApi")
    @Override
    public void trackEvent8(String productId, String eventId, Map<String, Object> map) {
        FinLogger.debugFormatted("FinRaySDK ", "Ray_Raven start trackEvent " + eventId);
        HashMap<String, String> privateParams = new HashMap<>();
        privateParams.put("aid", productId);
        privateParams.put("uid", userId);
        privateParams.put("p", extraInfo);
        // The configuration is applied even when the flag check below then skips the event.
        RavenSdk.getInstance().setConfig(productId, privateParams);

        // A missing key or a false value skips the send. A present key with a null value fails
        // unboxing with NullPointerException, and a non-Boolean value throws ClassCastException.
        if (map.containsKey(IS_RAVEN_KEY) && (Boolean) map.get(IS_RAVEN_KEY)) {
            RavenSdk.getInstance().trackEvent(productId, eventId, map);
            FinLogger.debugFormatted("FinRaySDK ", "Ray_Raven trackEvent Success");
        } else {
            FinLogger.debugFormatted("FinRaySDK ", "Ray_Raven fail " + " containsKey: " + map.containsKey(IS_RAVEN_KEY)
                    + " isRaven: " + map.get(IS_RAVEN_KEY));
        }
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
