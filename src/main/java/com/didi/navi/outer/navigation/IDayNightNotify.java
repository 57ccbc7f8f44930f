/*
 * Reports a day/night change; true means day, false means night.
 */
package com.didi.navi.outer.navigation;

public interface IDayNightNotify {
    void onDayNightChanged(boolean isDay);
}
