/*
 * Static factory with a private constructor; each createRender call returns a new
 * CarSlidingRenderImpl bound to the given map.
 */
package com.didi.map.hawaii.slidingdowngrade.api;

import com.didi.map.outer.map.DidiMap;

public class CarSlidingRenderFactory {
    private CarSlidingRenderFactory() {
    }

    public static final CarSlidingRender createRender(DidiMap map) {
        return new CarSlidingRenderImpl(map);
    }
}
