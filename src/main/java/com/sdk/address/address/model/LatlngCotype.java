/*
 * Holds a text address together with a map coordinate, with no behaviour of its own.
 */
package com.sdk.address.address.model;

import com.didi.common.map.model.LatLng;

public class LatlngCotype {
    public String address;
    public LatLng latLng;
}
