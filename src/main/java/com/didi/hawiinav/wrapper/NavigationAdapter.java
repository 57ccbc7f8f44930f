/*
 * Supplies the engine callback, location provider and crossing-picture switch on demand;
 * NavigationContext asks for them on each call instead of caching them.
 */
package com.didi.hawiinav.wrapper;

import com.didi.hawiinav.core.engine.car.CarNavEngineCallback;
import com.didi.hawiinav.core.location.NavLocationDataProvider;

public interface NavigationAdapter {

    /**
     *
     * @return engine callback
     */
    CarNavEngineCallback getEngineCallback();

    /**
     * @return location provider
     */
    NavLocationDataProvider getLocationProvider();

    /**
     *
     * @return crossingEnlargePictureEnabled
     */
    boolean isCrossingEnlargePictureEnabled();
}
