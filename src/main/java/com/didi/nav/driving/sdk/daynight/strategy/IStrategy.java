/*
 * Contract for a night-detection strategy: start it with a listener, query it, and stop it.
 */
package com.didi.nav.driving.sdk.daynight.strategy;

import com.didi.nav.driving.sdk.daynight.OnDayNightAutoChangedListener;

public interface IStrategy {

    void start(OnDayNightAutoChangedListener listener);

    boolean isNight();

    void stop();
}
