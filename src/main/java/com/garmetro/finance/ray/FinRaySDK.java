package com.garmetro.finance.ray;

import com.garmetro.finance.ray.event.OmegaEvent;
import com.garmetro.finance.ray.event.RavenEvent;
import com.garmetro.finance.ray.event.RayContext;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Finance tracking entry: hands one event to each event type, Omega (always sent) and Raven (sent
 * when the event's map carries its flag).
 */
public class FinRaySDK {
    private static final List<RayContext> CONTEXTS = Arrays.asList(
            new RayContext(new OmegaEvent()), new RayContext(new RavenEvent()));

    public static void trackEvent(String productId, String eventId, Map<String, Object> map) {
        // The event types read their flags from the map, so an event without params gets an empty one.
        Map<String, Object> params = map == null ? new HashMap<>() : map;
        for (RayContext context : CONTEXTS) {
            context.trackEvent(productId, eventId, params);
        }
    }
}
