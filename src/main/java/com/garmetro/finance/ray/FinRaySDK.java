package com.garmetro.finance.ray;

import com.garmetro.finance.ray.event.OmegaEvent;
import com.garmetro.finance.ray.event.RavenEvent;
import com.garmetro.finance.ray.event.RayContext;

import java.util.HashMap;
import java.util.Map;

/**
 * The finance pages' tracking entry: every event goes to Omega, and to Raven too when its
 * parameters ask for it ("isRaven" true), under the product's id.
 */
public class FinRaySDK {

    private static final RayContext OMEGA = new RayContext(new OmegaEvent());
    private static final RayContext RAVEN = new RayContext(new RavenEvent());

    public static void trackEvent(String productId, String eventId, Map<String, Object> params) {
        Map<String, Object> map = params == null ? new HashMap<String, Object>() : params;
        OMEGA.trackEvent(productId, eventId, map);
        RAVEN.trackEvent(productId, eventId, map);
    }
}
