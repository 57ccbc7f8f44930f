/*
 * Callback that receives a CityChangeEvent when the current city changes.
 */
package com.didichuxing.swarm.toolkit;

public interface OnCityChangeListener {

    void onCityChanged(CityChangeEvent event);
}
