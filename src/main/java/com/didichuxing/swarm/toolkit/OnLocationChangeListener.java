/*
 * Callback that receives a LocationChangeEvent when the location changes.
 */
package com.didichuxing.swarm.toolkit;

public interface OnLocationChangeListener {

    void onLocationChanged(LocationChangeEvent event);
}
