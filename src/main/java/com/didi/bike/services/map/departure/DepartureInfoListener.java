/*
 * Callback that receives a DepartureAddress once it has been loaded.
 */
package com.didi.bike.services.map.departure;

public interface DepartureInfoListener {
    void onAddressLoaded(DepartureAddress address);
}
