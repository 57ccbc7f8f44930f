/*
 * Extends the common address-change listener with two departure callbacks: one for a drag that
 * leaves the outer circle, and one for a fetch carrying a request tag.
 */
package com.didi.sdk.map.common.syncdeparture.listener;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.common.base.OnCommonAddressChangeListener;

public interface OnDepartureAddressChangeListener extends OnCommonAddressChangeListener {

    void onDragOuterCircle(LatLng latLng, String operation);

    void onCommonAddressChangedFetch(String operation, final LatLng latLng, String reqTag);
}
